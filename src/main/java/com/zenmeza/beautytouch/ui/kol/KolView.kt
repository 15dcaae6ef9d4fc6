/*
 * Hosts the user-card row with a "more" link. `bind` stores the source label and installs a fresh
 * `KolAdapter` on a horizontal list. The "more" link logs that label to analytics and opens the
 * follow list in KOL mode. Because the label is read at click time, a tap before any `bind`
 * reports "article".
 */
package com.zenmeza.beautytouch.ui.kol

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.user.FollowListFragment
import com.zenmeza.beautytouch.ui.widget.RecyclerViewInVP
import com.zenmeza.common.data.model.PostUser
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.ViewIds
import unnamed.addFragmentFromContext
import unnamed.setThrottledClickListener

class KolView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
  FrameLayout(context, attrs, defStyleAttr) {
  // The layout manager is created once and reused, so repeated `bind` calls do not build a new
  // manager.
  val manager: LinearLayoutManager by lazy {
    LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
  }
  var from: String = "article"
  init {
    LayoutInflater.from(context).inflate(R.layout.view_kol_layout, this)
    findViewById<TextView>(ViewIds.tvMoreKol).setThrottledClickListener {
      Analytics.track(context, AnalyticsEvent.more_kol, "type" to from)
      context.addFragmentFromContext(FollowListFragment.newInstance(isKol = true))
    }
  }

  // Each call replaces the adapter with a new one built from the given list, so the row shows only
  // the latest data.
  fun bind(from:String,kolUsers: List<PostUser>) {
    this.from=from
    val adapter =  KolAdapter(from, kolUsers)
    findViewById<RecyclerViewInVP>(ViewIds.rvKol).layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    findViewById<RecyclerViewInVP>(ViewIds.rvKol).layoutManager = manager
    findViewById<RecyclerViewInVP>(ViewIds.rvKol).adapter = adapter
  }

}
