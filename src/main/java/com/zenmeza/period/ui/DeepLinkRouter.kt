package com.zenmeza.period.ui

import android.net.Uri
import com.zenmeza.period.base.Navigator
import unnamed.DeepLinkRouter as BaseDeepLinkRouter
import com.hwangjr.rxbus.RxBus
import unnamed.decodeBase64
import unnamed.safeCall

class DeepLinkRouter : BaseDeepLinkRouter() {

    init {
        register("home") { uri ->
            uri.getQueryParameter("type")?.let {
                if (it == "drink_water") {
                    RxBus.get().post("event_open_home_tab", it)
                }
            }
        }

        register("daily_notices") {
            Navigator.openDailyTipForResult(this, 111)
        }

        register("open_webview") { uri ->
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
        }
    }
}
