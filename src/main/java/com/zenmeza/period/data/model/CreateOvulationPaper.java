/*
 * BaseResult response whose data field holds one ImageStatusItem.
 */
package com.zenmeza.period.data.model;

import androidx.annotation.Keep;

import com.zenmeza.common.data.model.BaseResult;

@Keep
public class CreateOvulationPaper extends BaseResult {
    public ImageStatusItem data;
}
