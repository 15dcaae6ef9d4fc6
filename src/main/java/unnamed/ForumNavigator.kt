/*
 * Opens forum screens from any Context by building a fragment and passing it to the
 * addFragmentFromContext extension. Callers can open a user profile, a forum post or a comment
 * reply. Only opening a post also records an analytics event first. Each method is a stateless
 * one-shot call.
 */
package unnamed

import android.content.Context
import com.zenmeza.beautytouch.ui.article.CommentReplyFragment
import com.zenmeza.beautytouch.ui.forum.ForumDetailFragment
import com.zenmeza.beautytouch.ui.forum.OtherCenterFragment
import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.data.model.PostUser

object ForumNavigator {
    fun openUserProfile(context: Context, user: PostUser) {
        // A user whose id is null opens nothing, because the profile fragment needs an id.
        user.id?.let {
            context.addFragmentFromContext(OtherCenterFragment.newInstance(id = it, user = user))
        }
    }

    fun openForumPost(
        context: Context,
        postId: String,
        post: ForumPost? = null,
        landlordOnly: Boolean = false,
        from: String = "other"
    ) {
        // The event is sent before the fragment is added, so every call records it, tagged with
        // the caller's from value ("other" by default).
        AnalyticsTracker.track(context, AnalyticsEvents.topic_item, "from" to from)
        context.addFragmentFromContext(
            ForumDetailFragment.newInstance(
                id = postId,
                post = post,
                isShowComment = landlordOnly
            )
        )
    }

    fun openComment(
        context: Context,
        commentId: String,
        comment: Comment? = null,
        from: String? = null
    ) {
        // The comment object and from value may be null; they are forwarded to the fragment
        // unchanged.
        context.addFragmentFromContext(CommentReplyFragment.newInstance(commentId, comment, from))
    }
}
