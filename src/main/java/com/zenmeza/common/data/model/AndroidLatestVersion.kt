package com.zenmeza.common.data.model

import unnamed.tp0

/**
 * Every field defaults to null, so a missing value stays null rather than false.
 */
data class AndroidLatestVersion(
        @tp0("title")
        var title: String? = null,
        @tp0("version")
        var version: String? = null,
        @tp0("content")
        var content: String? = null,
        @tp0("need_update")
        var needUpdate: Boolean? = null,
        @tp0("need_force_update")
        var needForceUpdate: Boolean? = null
)
