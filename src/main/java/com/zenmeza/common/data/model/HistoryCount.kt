/*
 * Maps history keys to counts. Only Gson's reflection fills it.
 */
package com.zenmeza.common.data.model

import com.google.gson.annotations.SerializedName

class HistoryCount {
    @SerializedName("histories_count")
    var historiesCount: Map<String, Int>? = null
        private set
}
