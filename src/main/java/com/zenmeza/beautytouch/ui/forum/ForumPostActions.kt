/*
 * Holds the post and the flags behind a forum post's share, like and comment buttons, and turns
 * each tap into an analytics event plus the matching action on the post.
 */
package com.zenmeza.beautytouch.ui.forum

import android.view.View
import com.zenmeza.beautytouch.ui.widget.IconTextButton
import com.zenmeza.common.data.model.ForumPost
import unnamed.Analytics
import unnamed.AnalyticsEvent
import com.hwangjr.rxbus.RxBus
import unnamed.BaseActivity
import unnamed.EventTracker
import unnamed.ShareView

class ForumPostActions {
    var post: ForumPost? = null
    var fromDetail: Boolean = false
    var canShare = true
    var canZan = true
    var canComment = true
    var source = "other"

    /**
     * The share sheet and the tracked share run independently, and each is skipped only when its
     * own field, sharePageUrl or id, is null. The anchor's context must be a BaseActivity for the
     * cast to succeed.
     */
    fun onShareClick(anchor: View) {
        Analytics.logEvent(anchor.context, AnalyticsEvent.forum_share)
        post?.sharePageUrl?.let { sharePageUrl ->
            ShareView.Builder.create(
                anchor.context as BaseActivity, null,
                sharePageUrl,
                if (fromDetail) "forum_detail" else "forum_list", ShareView.ShareContentType.Link
            )
                .show()
        }
        post?.id?.let { id ->
            EventTracker.trackAction("share", id, "topic")
            post?.shareForumPost(anchor)
        }
    }

    fun onZanClick(anchor: View, zan: IconTextButton) {
        Analytics.logEvent(anchor.context, AnalyticsEvent.forum_zan)
        post?.toggleLike(anchor, zan)
    }

    fun onCommentClick(anchor: View) {
        // On the detail page the tap is broadcast on RxBus for that page to handle; elsewhere it
        // opens the post's detail, tagged with source.
        if (fromDetail) {
            RxBus.get().post("event_forum_detail_comment_click", post)
        } else {
            post?.openPostDetail(anchor.context, isExitTransition = true, from = source)
        }
    }
}
