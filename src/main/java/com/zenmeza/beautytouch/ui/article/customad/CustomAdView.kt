/*
 * Shows a row of four custom ad slots from remote config, filtered to the current user's purpose,
 * and each slot is filled by an ItemCustomView.
 */
package com.zenmeza.beautytouch.ui.article.customad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.meltatec.hayaa.R
import unnamed.CurrentUserHolder
import unnamed.RemoteConfigHelper
import unnamed.ViewIds
import unnamed.bindVisibility

class CustomAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_ad_view_layout, this)
        bindAds()
    }

    private fun bindAds() {
        val list = RemoteConfigHelper.getCustomAdConfig()?.filter {
            it.type == CurrentUserHolder.getUserComponent().purpose
        }
        // The view is visible only when exactly four ads match; any other count, or a missing
        // config, hides it and leaves the slots unset.
        this.bindVisibility {
            list?.size == 4
        }
        if (list?.size == 4) {
            val iv1 = findViewById<ItemCustomView>(ViewIds.ad1) as ItemCustomView
            val iv2 = findViewById<ItemCustomView>(ViewIds.ad2) as ItemCustomView
            val iv3 = findViewById<ItemCustomView>(ViewIds.ad3) as ItemCustomView
            val iv4 = findViewById<ItemCustomView>(ViewIds.ad4) as ItemCustomView
            // Ads are assigned in list order, so the first matching config entry goes to ad1 and
            // the fourth goes to ad4.
            listOf<ItemCustomView>(iv1, iv2, iv3, iv4).forEachIndexed { index, itemCustomView ->
                itemCustomView.settData(list[index])
            }
        }
    }
}
