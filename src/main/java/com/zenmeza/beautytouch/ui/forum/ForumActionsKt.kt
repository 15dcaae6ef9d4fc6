/*
 * Renders forum comment text with tappable user names and runs the actions on forum posts and
 * comments: liking, sharing, opening, menus, reporting and deleting. Requests go through the forum
 * API taken from AppHelper.appComponent. Results come back as toasts, as flags changed on the
 * model, or as RxBus events ("event_delete_comment", "event_user_delete_forum_post") that other
 * screens can listen for. Post and comment reports both use showReportDialog, which hands the
 * chosen reason to a callback. Liking and reporting run inside loginAndToastError, so they only
 * proceed for a logged-in user.
 */
package com.zenmeza.beautytouch.ui.forum

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.widget.IconTextButton
import com.zenmeza.beautytouch.widget.ItemMenuPopup
import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.data.model.PostUser
import com.zenmeza.common.data.model.ReportCommentRequestBody
import com.zenmeza.common.data.model.ReportTopicRequestBody
import com.zenmeza.common.ui.DeleteCommentEvent
import com.zenmeza.common.ui.login.loginAndToastError
import com.zenmeza.framework.http.bindLifecycle
import com.zenmeza.framework.http.subscribeNoContext
import com.zenmeza.framework.http.subscribeWithContext
import unnamed.AnalyticsEvents
import unnamed.AppHelper
import unnamed.Comment
import unnamed.CurrentUserHolder
import com.hwangjr.rxbus.RxBus
import unnamed.EventTracker
import unnamed.ForumNavigator
import unnamed.LinkTouchMovementMethod
import unnamed.ResourceUtils
import unnamed.alertBuilder
import unnamed.alertBuilderWithMessage
import unnamed.bindVisibility
import unnamed.concat
import unnamed.AndroidUtilsKt.copyToClipboard
import unnamed.dpToPx
import unnamed.floatAwayView
import unnamed.runSafely
import unnamed.setThrottledClickListener
import unnamed.showAlert
import unnamed.showConfirmDialog
import unnamed.showToast
import unnamed.showToastRes
import unnamed.trackEvent
import unnamed.forumApi

/**
 * Wraps the whole string, from 0 to length, in one ClickableSpan drawn in the comment user-name
 * colour with no underline or shadow. A null onClick makes a tap do nothing. An empty string gets
 * a zero-length span.
 */
fun String.createClickableSpan(context: Context, onClick: (() -> Unit)?): SpannableString {
    val spannable = SpannableString(this)
    spannable.setSpan(object : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = ContextCompat.getColor(context, R.color.colorCommentUserName)
            ds.clearShadowLayer()
        }

        override fun onClick(widget: View) {
            onClick?.invoke()
        }
    }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
}

@SuppressLint("SetTextI18n")
fun Comment.bindCommentHeader(textView: TextView) {
    val comment = this
    val context = textView.context
    // Highlight colour shown while a span is pressed.
    textView.setHighlightColor(ContextCompat.getColor(textView.context, R.color.color_cc))
    // Anonymous users only get a hint instead of opening their profile
    val onUserClick: (PostUser, Boolean) -> Unit = { user, isAnonymous ->
        if (!isAnonymous) {
            ForumNavigator.openUserProfile(context, user)
        } else {
            context.showToastRes(R.string.click_anonymous_user)
        }
    }
    val userName = this.user?.name?.createClickableSpan(context) {
        this.user?.let { onUserClick(it, this.isAnonymous) }
    }

    // A reply target is shown only when the parent is not the landlord, has a different user id
    // from this comment's author, and has a non-empty name. Otherwise reply stays null and no "@"
    // part is added.
    val reply = this.parent?.takeIf {
        !it.isLandlord && this.user?.id != it.user?.id
    }?.user?.name?.takeIf { it.isNotEmpty() }?.let {
        "@$it".createClickableSpan(context) {
            // Uses the parent's anonymity flag, not the comment's own, because the tapped name
            // belongs to the parent.
            comment.parent?.user?.let { user -> onUserClick(user, comment.parent?.isAnonymous ?: false) }
        }
    }

    // The reply label is added only together with the "@name" span, so plain comments read just
    // "name:content".
    val replyText = if (reply != null) ResourceUtils.getStringRes(R.string.reply) else ""

    val contentHeader = SpannableString("").concat(userName).concat(replyText).concat(reply).concat(":")

    textView.text = contentHeader.concat(this.content ?: "")
    // A ClickableSpan only receives taps when the TextView has a movement method.
    textView.movementMethod = LinkTouchMovementMethod.instance
}

/**
 * Both functions compile to the same JVM signature (Comment, TextView). The JvmName gives Java
 * callers a distinct static name.
 */
@JvmName("showCommentContentOf") fun showCommentContent(comment: Comment, textView: TextView) = comment.showCommentContent(textView)

fun Comment.showCommentContent(textView: TextView) = runSafely {
    textView.setHighlightColor(ContextCompat.getColor(textView.context, R.color.color_ee))
    val replyName = this@showCommentContent.parent
        ?.takeIf { !it.isLandlord && this@showCommentContent.user?.id != it.user?.id }?.user?.name
        ?.takeIf { it.isNotEmpty() }
    if (replyName != null) {
        "@$replyName ".createClickableSpan(textView.context) {
            if (this@showCommentContent.parent?.isAnonymous == true) {
                textView.context.showToastRes(R.string.click_anonymous_user)
            } else {
                this@showCommentContent.parent?.user?.let { ForumNavigator.openUserProfile(textView.context, it) }
            }
        }.let {
            textView.text = it
            // Appending after setting the spannable keeps the "@name" span and adds the content as
            // plain text after it.
            textView.append(this@showCommentContent.content)
        }
    } else {
        textView.text = this@showCommentContent.content
    }
    textView.movementMethod = LinkTouchMovementMethod.instance
}

/**
 * Updates the UI before the request: it flips isLiked, sets the button state and moves likesCount
 * by one, never below 0. For example, 0 likes and an unlike stays 0. Request errors show a toast
 * only.
 */
fun ForumPost.toggleLike(anchor: View, zan: IconTextButton) {
    val context = anchor.context
    context.loginAndToastError {
        val forumId = this.id ?: return@loginAndToastError
        this.isLiked = !this.isLiked
        zan.isSelected = this.isLiked
        this.likesCount = (if (this.isLiked) this.likesCount + 1 else this.likesCount - 1).coerceAtLeast(0)
        zan.setText(likesCount.toString())
        if (!this.isLiked) {
            AppHelper.appComponent.forumApi.unLikePost(forumId)
                .bindLifecycle(anchor.context).subscribeNoContext({}, {
                    anchor.context.showToast(it.errorMessage)
                })
        } else {
            // The float-away animation plays only when liking.
            anchor.floatAwayView()
            AppHelper.appComponent.forumApi.likePost(forumId)
                .bindLifecycle(anchor.context).subscribeNoContext({}, {
                    anchor.context.showToast(it.errorMessage)
                })
        }
        // Runs after the flip, so the tracked action matches the new state.
        EventTracker.trackAction(if (this.isLiked) "like" else "disLike", forumId, "topic")
    }
}

/**
 * Does nothing without both kind and id. tvShare only supplies the context for lifecycle binding,
 * and the success handler is empty.
 */
fun ForumPost.shareForumPost(tvShare: View) {
    val type = this.kind ?: return
    val target = this.id ?: return
    AppHelper.appComponent.forumApi
        .forumShare(target, type)
        .bindLifecycle(tvShare.context).subscribeNoContext({
        })
}

/**
 * Adds a delete item for the viewer's own post, through addDeleteOption, and a report item for
 * anyone else's post. The report label and the tap both depend on isReported, which reportPost
 * sets after a successful report.
 */
fun ForumPost.showForumMenu(anchor: View) {
    val context = anchor.context
    val menu = ItemMenuPopup()
    addDeleteOption(menu, context)
    if (AppHelper.appComponent.getRequestHelper().userId != this.user?.id) {
        menu.addItem(if (this.isReported) ResourceUtils.getStringRes(R.string.has_reported) else ResourceUtils.getStringRes(R.string.action_topic_report)) {
            if (this.isReported) {
                context.showToastRes(R.string.has_reported_forum)
                return@addItem
            }
            reportPost(context)
        }
    }
    // Shows the popup under the anchor with a 10dp offset.
    menu.show(anchor, context.dpToPx(10f).toInt())
}

/**
 * Does nothing without an id. The click is tracked after navigation starts.
 */
fun ForumPost.openPostDetail(context: Context, isExitTransition: Boolean = false, from: String = "other") {
    val postId = this.id ?: return
    ForumNavigator.openForumPost(context, postId, this, isExitTransition, from)
    EventTracker.trackAction("click", postId, "topic")
}

/**
 * The analytics event fires before the confirmation, so it counts opened dialogs even when the
 * user cancels. On success, listeners receive the comment id and the post id.
 */
fun Comment.deleteComment(context: Context, postId: String?) {
    context.trackEvent(AnalyticsEvents.topic_comm_del)
    context.showAlert(R.string.dialog_tip_of_delete_comment_msg) {
        AppHelper.appComponent.forumApi.destroyComment(this.id)
            .subscribeWithContext(context, {
                RxBus.get().post(
                    "event_delete_comment",
                    DeleteCommentEvent(this.id, postId)
                )
            }, {
                context.showToast(it.errorMessage)
            })
    }
}

/**
 * Tracking and the dialog only happen after the login check passes. The chosen reason is sent
 * together with the comment id.
 */
fun Comment.reportComment(context: Context) {
    context.loginAndToastError {
        context.trackEvent(AnalyticsEvents.topic_comm_report)
        showReportDialog(context) {
            AppHelper.appComponent.forumApi.makeCommentReport(ReportCommentRequestBody.createBody(this.id, it))
                .subscribeWithContext(context, {
                    context.showToastRes(R.string.topic_report_success)
                }, {
                    context.showToast(it.errorMessage)
                })
        }
    }
}

/**
 * Same JvmName reason as showCommentContentOf: the wrapper and the extension share a JVM
 * signature.
 */
@JvmName("showCommentMenuOf") fun showCommentMenu(comment: Comment, context: Context, postId: String?, onReply: ((comment: Comment) -> Unit)?) = comment.showCommentMenu(context, postId, onReply)

/**
 * Inflates a dialog menu titled with the author name and the content. Report shows only for other
 * users' comments and Delete only for the current user's. Each action runs first and then
 * dismisses the dialog.
 */
fun Comment.showCommentMenu(context: Context, postId: String?, onReply: ((comment: Comment) -> Unit)?) {
    val menuView = LayoutInflater.from(context).inflate(R.layout.menu_comment_layout, null)
    val dialog = context.alertBuilder().let {
        it.setView(menuView)
        it.create()
    }
    val tvContent: TextView = menuView.findViewById(R.id.tvContent)
    val tvReply: TextView = menuView.findViewById(R.id.tvReply)
    val tvCopy: TextView = menuView.findViewById(R.id.tvCopy)
    val tvReport: TextView = menuView.findViewById(R.id.tvReport)
    val tvDelete: TextView = menuView.findViewById(R.id.tvDelete)
    tvContent.text = ResourceUtils.getString2(R.string.comment_menu_title, this.user?.name ?: "", this.content ?: "")
    tvReport.bindVisibility {
        this.user?.id != CurrentUserHolder.userComponent.currentUserId
    }
    tvDelete.bindVisibility {
        this.user?.id == CurrentUserHolder.userComponent.currentUserId
    }
    tvReply.setThrottledClickListener {
        onReply?.invoke(this)
        dialog.dismiss()
    }
    tvCopy.setThrottledClickListener {
        copyToClipboard(context, content ?: "")
        context.showToastRes(R.string.copied)
        dialog.dismiss()
    }
    tvReport.setThrottledClickListener {
        this.reportComment(context)
        dialog.dismiss()
    }
    tvDelete.setThrottledClickListener {
        this.deleteComment(context, postId)
        dialog.dismiss()
    }
    // A transparent window background lets the inflated layout's own background show.
    dialog.window?.setBackgroundDrawableResource(R.color.transparent)
    dialog.show()
}

/**
 * On success it sets isReported, so a later showForumMenu shows the "has reported" label and
 * blocks a second report.
 */
fun ForumPost.reportPost(context: Context) {
    context.loginAndToastError {
        val postId = this.id ?: return@loginAndToastError
        showReportDialog(context) {
            AppHelper.appComponent.forumApi
                .reportForumPost(ReportTopicRequestBody.createBody(postId, it))
                .bindLifecycle(context).subscribeNoContext({
                    this.isReported = true
                    context.showToastRes(R.string.topic_report_success)
                }, {
                    context.showToast(it.errorMessage)
                })
        }
    }
}

/**
 * All five reason views share one listener. A tapped TextView passes its tag, as a string, to
 * callback. Any tap dismisses the dialog, and a view that is not a TextView only dismisses it.
 */
fun showReportDialog(context: Context, callback: (reason: String) -> Unit) {
    val reportView = LayoutInflater.from(context).inflate(R.layout.dialog_report_layout, null, false)
    val dialog = context.alertBuilder().let {
        it.setView(reportView)
        it.create()
    }
    val clickListener = View.OnClickListener {
        if (it is TextView) {
            val reportReason = it.tag.toString()
            callback.invoke(reportReason)
        }
        dialog.dismiss()
    }
    reportView.findViewById<View>(R.id.tvReportReason1).setOnClickListener(clickListener)
    reportView.findViewById<View>(R.id.tvReportReason2).setOnClickListener(clickListener)
    reportView.findViewById<View>(R.id.tvReportReason3).setOnClickListener(clickListener)
    reportView.findViewById<View>(R.id.tvReportReason4).setOnClickListener(clickListener)
    reportView.findViewById<View>(R.id.tvReportReason5).setOnClickListener(clickListener)
    dialog.window?.setBackgroundDrawableResource(R.color.transparent)
    dialog.show()
}

/**
 * The delete item is added only when the post has an id, the author id is not blank, and that id
 * equals the request helper's userId. The blank check stops a missing author id from matching.
 * After confirmation, deletion is tracked and the post id is broadcast.
 */
fun ForumPost.addDeleteOption(menu: ItemMenuPopup, context: Context) {
    val postId = this.id ?: return
    if (this.user?.id.isNullOrBlank()) return
    if (AppHelper.appComponent.getRequestHelper().userId == this.user?.id) {
        menu.addItem(ResourceUtils.getStringRes(R.string.del)) {
            context.alertBuilderWithMessage(ResourceUtils.getStringRes(R.string.del_topic_tip))
                .showConfirmDialog {
                    AppHelper.appComponent.forumApi.deletePost(postId)
                        .bindLifecycle(context).subscribeNoContext({
                            context.trackEvent(AnalyticsEvents.del_topic)
                            RxBus.get()
                                .post("event_user_delete_forum_post", postId)
                        }, {
                            context.showToast(it.errorMessage)
                        })
                }
        }
    }
}
