/*
 * Registers handlers for the home, daily_notices and open_webview routes on the base router; each
 * handler gets the current activity and the full URI.
 */
package com.zenmeza.period.ui

import android.net.Uri
import com.zenmeza.period.base.Navigator
import unnamed.DeepLinkRouter as BaseDeepLinkRouter
import com.hwangjr.rxbus.RxBus
import unnamed.decodeBase64
import unnamed.safeCall

class DeepLinkRouter : BaseDeepLinkRouter() {

    init {
        register("home") { _, uri ->
            uri.getQueryParameter("type")?.let {
                // Only type=drink_water is posted on RxBus under the event_open_home_tab tag; any
                // other type is ignored.
                if (it == "drink_water") {
                    RxBus.get().post("event_open_home_tab", it)
                }
            }
        }

        register("daily_notices") { activity, _ ->
            Navigator.openDailyTipForResult(activity, 111)
        }

        register("open_webview") { activity, uri -> with(activity) {
            // The url parameter is Base64-encoded; a missing value, or a null from decoding or
            // parsing, ends the route with no action.
            uri.getQueryParameter("url")?.let {
                it.decodeBase64()?.let {
                    safeCall { Uri.parse(it) }?.let { targetUri ->
                        if (this is SplashActivity) {
                            this.routeTo(targetUri)
                        } else {
                            com.zenmeza.beautytouch.ui.article.ArticleDetailActivity.launch(this, targetUri.toString())
                        }
                    }
                }
            }
        } }
    }
}
