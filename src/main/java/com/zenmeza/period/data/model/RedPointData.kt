/*
 * Groups two RedPointInfo entries from the keys my_main_page and hot_tab; either may be null.
 */
package com.zenmeza.period.data.model

import com.google.gson.annotations.SerializedName

data class RedPointData(
    @SerializedName("my_main_page")
    val info : RedPointInfo? = null,
    @SerializedName("hot_tab")
    val extraInfo : RedPointInfo? = null
)
