/*
 * BaseResult response whose data field is a list of FeedsBean.
 */
package com.zenmeza.period.data.model;

import androidx.annotation.Keep;

import com.zenmeza.common.data.model.BaseResult;

import java.util.List;

@Keep
public class FeedsResult extends BaseResult {
    public List<FeedsBean> data;
}
