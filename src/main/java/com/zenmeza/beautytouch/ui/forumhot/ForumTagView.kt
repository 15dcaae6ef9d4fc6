/*
 * Draws a horizontal strip of forum tags with a title and a "more" link, both chosen by tagType.
 * tagType is read from the ForumTagView styleable and defaults to 1. It picks the title text, the
 * analytics value the link sends, and where the link leads: type 2 opens the followed-tag list,
 * and every other type opens ForumKindTagsFragment. setData builds a ForumTagAdapter on its first
 * call; later calls swap that adapter's list and refresh it.
 */
package com.zenmeza.beautytouch.ui.forumhot

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.ui.forum.ForumKindTagsFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_forum_hot_layout.view.*
import unnamed.AnalyticsEvents
import unnamed.AnalyticsTracker
import unnamed.AppSession
import unnamed.DiskCache
import unnamed.ForumTagDetailData
import com.meltatec.hayaa.R.styleable as Styleables
import unnamed.UserHelper
import unnamed.ViewIds
import unnamed.addFragmentFromContext
import unnamed.bindInvisible
import unnamed.setThrottledClickListener

class ForumTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    @Inject
    lateinit var api: Api

    @Inject
    lateinit var userHelper: UserHelper

    @Inject
    lateinit var cacheManager: DiskCache

    /**
     * Fixed once init has run; setData hands it to the adapter it creates.
     */
    private var tagType: Int = 1

    init {
        AppSession.getAppComponent().inject(this)
        // Inflating with this view as root attaches the layout's children directly to this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.view_forum_hot_layout, this)
        // The TypedArray is recycled right after reading, so it must not be used again.
        val a = context.obtainStyledAttributes(attrs, Styleables.ForumTagView, defStyle, 0)
        tagType = a.getInt(0, tagType)
        a.recycle()
        findViewById<TextView>(ViewIds.tvForumHotTitle).setText(
            when (tagType) {
                1 -> R.string.forum_hot_title
                2 -> R.string.attention_forum_tag_title
                else -> R.string.recommend_forum_tag_title
            }
        )
        findViewById<TextView>(ViewIds.tvMoreForumHot).setThrottledClickListener {
            AnalyticsTracker.track(context, AnalyticsEvents.more_forum_tag, "from" to when (tagType) {
                1 -> "forum_hot"
                2 -> "forum_attention"
                else -> "forum_recommend"
            })
            if (tagType != 2) {
                context.addFragmentFromContext(ForumKindTagsFragment.newInstance())
            } else {
                context.addFragmentFromContext(ForumFollowedTagListFragment.newInstance())
            }
        }
    }

    fun setData(forumTags: List<ForumTagDetailData>) {
        // A null adapter marks the first call, and only then are the width, the lazy horizontal
        // manager and a new adapter installed.
        if (rvForumHot.adapter == null) {
            rvForumHot.layoutParams.width = LayoutParams.MATCH_PARENT
            rvForumHot.layoutManager = manager
            rvForumHot.adapter = ForumTagAdapter(forumTags, tagType)
        } else {
            (rvForumHot.adapter as? ForumTagAdapter)?.tags = forumTags
            rvForumHot.adapter?.notifyDataSetChanged()
        }
        tvMoreForumHot.bindInvisible { rvForumHot?.adapter?.itemCount ?: 0 < 8 }
    }

    /**
     * Created on first use in setData; horizontal orientation lays the tags out in one scrolling
     * row.
     */
    val manager: LinearLayoutManager by lazy {
        LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
    }
}
