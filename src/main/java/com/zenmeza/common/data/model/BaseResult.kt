/*
 * Common response envelope with an optional error message and a status that defaults to 0.
 */
package com.zenmeza.common.data.model

import com.google.gson.annotations.SerializedName

open class BaseResult {
    @SerializedName("error_message")
    var error: String? = null
    @SerializedName("status")
    var status = 0
}
