/*
 * Holds a label and the red_spot value, named flag here; both may be null.
 */
package com.zenmeza.period.data.model

import com.google.gson.annotations.SerializedName

data class RedPointInfo(
    @SerializedName("label")
    val label : String? = null,
    @SerializedName("red_spot")
    val flag : Boolean? = null
)
