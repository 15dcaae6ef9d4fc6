/*
 * Renders one custom ad as an icon and a title in a vertical layout, and on click logs the ad's
 * action and then opens it as a URL.
 */
package com.zenmeza.beautytouch.ui.article.customad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.meltatec.hayaa.R
import android.widget.TextView
import unnamed.AdData
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.AppNavigator
import unnamed.ViewIds
import unnamed.loadFixedSize
import unnamed.setThrottledClickListener

class ItemCustomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.item_custom_view_layout, this)
        orientation = VERTICAL
    }

    /**
     * A null ad leaves the item empty and sets no click listener. The icon loads at a fixed size
     * of 50, and a click on an ad with no action does nothing.
     */
    fun settData(it: AdData?) {
        it?.let { data ->
            findViewById<SimpleDraweeView>(ViewIds.ivAdIcon).loadFixedSize(data.icon, 50)
            findViewById<TextView>(ViewIds.tvTitle).text = data.title
            setThrottledClickListener {
                data.action?.let { action ->
                    AnalyticsTracker.track(context, AnalyticsEvent.home_card_icon_click, "action" to action)
                    AppNavigator.openUrl(context, action)
                }
            }
        }
    }
}
