package com.zenmeza.period.base

import com.zenmeza.common.data.model.MySelf

/**
 * The home screen's startup chores, as HomeFragment's presenter runs them.
 */
interface Marker {
    fun checkLatestVersion()
    fun loadAdvertises()
    fun updateCrashlyticsUser(myself: MySelf?)
}
