/*
 * Carries a nullable flag read from the JSON key rebind_flag.
 */
package com.zenmeza.period.data.model

import com.google.gson.annotations.SerializedName

data class RebindData(
    @SerializedName("rebind_flag")
    val rebindFlag : Boolean?
)
