/*
 * Holds the data-binding adapters for forum tag and post layouts: topic-count text, edge padding
 * for the first and last tags in a strip, a relative post time, and the follow control. Each is
 * @JvmStatic so generated binding code can call it as a static method. The follow control is bound
 * only for another user's non-anonymous post.
 */
package com.zenmeza.beautytouch.ui.forumhot

import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.widget.FollowView
import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.data.model.PostUser
import unnamed.AppSession
import unnamed.LocaleUtils
import unnamed.ResourceHelper
import unnamed.TimeFormatter
import unnamed.pxToDp
import unnamed.AndroidUtilsKt.pxToDp
import unnamed.userHelper

object ForumTagBindings {
    @JvmStatic
    @BindingAdapter(value = ["topicCount"])
    fun setTopicCount(textView: TextView, count: Int) {
        // The count is passed as text into the how_many_Topic string, so 12 is inserted as "12".
        textView.text = ResourceHelper.getString2(R.string.how_many_Topic, count.toString())
    }

    @JvmStatic
    @BindingAdapter(value = ["isFirst", "isLast"], requireAll = false)
    fun setTagPadding(tvForumTag: View, isFirst: Boolean?, isLast: Boolean?) {
        // Both sides default to 5 through pxToDp, and at most one side is widened below;
        // startPadding becomes the left padding and endPadding the right padding in setPadding.
        var startPadding = pxToDp(tvForumTag.context, 5F).toInt()
        var endPadding = pxToDp(tvForumTag.context, 5F).toInt()
        // Outside Arabic locales the first tag gets 16 on its left; in Arabic it gets 15 on its
        // right. The last tag mirrors this, with 15 on the left in Arabic and 16 on the right
        // otherwise. If both flags are true only the isFirst branch runs, and null counts as false
        // since requireAll is false.
        if (isFirst == true) {
            if (LocaleUtils.isNotArabicLocale(AppSession.getApplication())) {
                startPadding = pxToDp(tvForumTag.context, 16F).toInt()
            } else {
                endPadding = pxToDp(tvForumTag.context, 15F).toInt()
            }
        } else if (isLast == true) {
            if (!LocaleUtils.isNotArabicLocale(AppSession.getApplication())) {
                startPadding = pxToDp(tvForumTag.context, 15F).toInt()
            } else {
                endPadding = pxToDp(tvForumTag.context, 16F).toInt()
            }
        }
        // Top and bottom padding are always reset to 0.
        tvForumTag.setPadding(startPadding, 0, endPadding, 0)
    }

    @JvmStatic
    @BindingAdapter(value = ["postTime"])
    fun setHtmlText(descView: TextView, createdAt: String?) {
        descView.text = TimeFormatter.formatRelativeTime(createdAt)
    }

    @JvmStatic
    @BindingAdapter("user", "post", requireAll = false)
    fun bindFollow(fvFollow: FollowView, user: PostUser?, post: ForumPost?) {
        // Nothing is bound for a null user, for the signed-in user's own id, or for a null or
        // anonymous post; the FollowView then keeps its earlier state.
        if (user == null) return
        if (user.id == AppSession.getAppComponent().userHelper.userId) {
            return
        }
        if (post != null && !post.isAnonymous) {
            fvFollow.bindUser(user)
        }
    }
}
