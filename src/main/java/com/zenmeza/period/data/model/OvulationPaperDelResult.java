/*
 * The data field is the same type, so the flag comes from data.isAllDeleted, read from
 * target_date_ovulation_test_all_deleted.
 */
package com.zenmeza.period.data.model;

import androidx.annotation.Keep;

import com.zenmeza.common.data.model.BaseResult;

import com.google.gson.annotations.SerializedName;

@Keep
public class OvulationPaperDelResult extends BaseResult {
    public OvulationPaperDelResult data;

    @SerializedName("target_date_ovulation_test_all_deleted")
    public boolean isAllDeleted;
}
