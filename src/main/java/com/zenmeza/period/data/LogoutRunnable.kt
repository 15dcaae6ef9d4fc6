/*
 * Runs the forced-logout sequence: it clears the cache, posts event_logout on RxBus, builds an
 * optional hint from the tip, then opens the splash screen with that hint.
 */
package com.zenmeza.period.data

import android.text.TextUtils

import com.meltatec.hayaa.R
import com.zenmeza.period.base.App
import com.zenmeza.period.base.Navigator
import com.zenmeza.period.data.model.LogOutTip
import com.zenmeza.period.ui.ExtraMarker

import unnamed.DateFormatter
import unnamed.DateUtils
import unnamed.ResourceUtils
import unnamed.clearCache
import com.hwangjr.rxbus.RxBus

class LogoutRunnable(private val tip: LogOutTip) : Runnable {

    override fun run() {
        clearCache(false)
        RxBus.get().post("event_logout", ExtraMarker())
        // The hint stays null unless extra exists, time and osType are both non-empty, and the
        // time parses to a date.
        var logoutHint: String? = null
        val extra = tip.extra
        if (null != extra) {
            val timeStr = extra.time
            val from = extra.osType
            if (!TextUtils.isEmpty(timeStr) && !TextUtils.isEmpty(from)) {
                val date = DateUtils.parseDate(timeStr)
                if (null != date) {
                    // Formats the date with the localized time_format pattern, then fills the hint
                    // template with that date and the OS name.
                    val dStr = DateFormatter.formatPattern(ResourceUtils.getStringRes(R.string.time_format), date.time)
                    logoutHint = ResourceUtils.getString2(R.string.login_out_hint_content, dStr, from)
                }
            }
        }
        Navigator.openSplashLogout(App.getInstance(), logoutHint)
    }

}
