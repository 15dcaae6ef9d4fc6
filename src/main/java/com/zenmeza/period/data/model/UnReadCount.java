/*
 * The data field is the same type, so the count is read from data.count.
 */
package com.zenmeza.period.data.model;

import androidx.annotation.Keep;

import com.zenmeza.common.data.model.BaseResult;

@Keep
public class UnReadCount extends BaseResult {
    public UnReadCount data;
    public int count;
}
