/*
 * Mutable fields with empty, null or false defaults, set inside the DayCardConfig constructor
 * lambda.
 */
package com.zenmeza.period.data

data class DayCardParam(
        var type: String = "",
        var title: String = "",
        var days: String = "",
        var bottomTitle: String = "",
        var hint: String? = null,
        var key: String? = null,
        var periodStatus: String? = null,
        var isShowEditPeriod: Boolean = false
)
