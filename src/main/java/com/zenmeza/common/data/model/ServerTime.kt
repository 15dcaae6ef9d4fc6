/*
 * Server clock reply; timestamp stays 0 when the key is missing.
 */
package com.zenmeza.common.data.model

import com.google.gson.annotations.SerializedName

class ServerTime {
    /** Epoch seconds. */
    @SerializedName("timestamp")
    var timestamp: Long = 0
}
