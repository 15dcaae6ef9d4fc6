/*
 * BaseResult response whose data field holds a MensesTimeLines. Parsing depends on that abstract
 * type's adapter being registered, and @Expose matters only for a Gson that requires it.
 */
package com.zenmeza.period.data.model;

import com.zenmeza.common.data.model.BaseResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MensesTimeLinesResult extends BaseResult
{
    @Expose
    @SerializedName("data")
    private MensesTimeLines data;

    public MensesTimeLines getData()
    {
        return data;
    }
}
