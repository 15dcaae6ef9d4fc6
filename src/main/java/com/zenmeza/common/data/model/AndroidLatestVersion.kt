/*
 * Holds the app-update payload parsed by Gson: title, version, content text and two nullable flags
 * for optional and forced updates. Absent keys stay null.
 */
package com.zenmeza.common.data.model

import com.google.gson.annotations.SerializedName

data class AndroidLatestVersion(
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("version")
        var version: String? = null,
        @SerializedName("content")
        var content: String? = null,
        @SerializedName("need_update")
        var needUpdate: Boolean? = null,
        @SerializedName("need_force_update")
        var needForceUpdate: Boolean? = null
)
