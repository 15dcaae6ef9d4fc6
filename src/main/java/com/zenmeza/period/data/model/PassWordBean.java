/*
 * BaseResult response with a string in data and an isNeedUpdate flag, false by default, that Gson
 * also serializes.
 */
package com.zenmeza.period.data.model;

import androidx.annotation.Keep;

import com.zenmeza.common.data.model.BaseResult;

@Keep
public class PassWordBean extends BaseResult {
    public String data;
    public boolean isNeedUpdate = false;
}
