/*
 * BaseResult response whose data field is a list of ImageStatusItem.
 */
package com.zenmeza.period.data.model;

import androidx.annotation.Keep;

import com.zenmeza.common.data.model.BaseResult;

import java.util.List;

@Keep
public class OvulationPapers extends BaseResult {
    public List<ImageStatusItem> data;
}
