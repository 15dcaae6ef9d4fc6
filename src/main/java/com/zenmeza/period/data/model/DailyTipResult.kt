/*
 * Wraps the daily tip list carried under a response's data key.
 */
package com.zenmeza.period.data.model

import com.google.gson.annotations.SerializedName

data class DailyTipResult(
    @SerializedName("data")
    val data : ArrayList<DailyTip>? = null
)
