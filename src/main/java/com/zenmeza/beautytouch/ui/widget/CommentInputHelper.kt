/*
 * Connects a CommentView and an optional bottom bar to the forum API. The commentOn, replyTo and
 * commentArticle entry points bind a CommentType, a target and an optional comment into the view
 * and show its input. The send callback installed by bindViews later posts a reply or a comment,
 * tracks analytics, broadcasts SendCommentSuccessEvent on RxBus and shows a toast. bindViews must
 * run before the entry points, or postToView finds no view. attach creates the keyboard dialog
 * that hides the input when the keyboard closes.
 */
package com.zenmeza.beautytouch.ui.widget

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.ForumApi
import com.zenmeza.beautytouch.ui.common.BeautyContentBottomBar
import com.zenmeza.common.data.model.WrapperBaseResult
import com.zenmeza.common.ui.SendCommentSuccessEvent
import com.zenmeza.framework.http.subscribeWithContext
import javax.inject.Inject
import unnamed.AppHelper
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.Comment
import com.hwangjr.rxbus.RxBus
import unnamed.KeyboardDialog
import unnamed.KeyboardDialogs
import unnamed.KeyboardListener
import unnamed.LogUtils
import unnamed.bindGone
import unnamed.runSafely
import unnamed.showToast
import unnamed.AndroidUtilsKt.showToast
import unnamed.showToastRes

class CommentInputHelper(private val context: Context) {
    init {
        // Fills the injected forumApi field, which the send callback needs before any request can
        // go out.
        AppHelper.component().inject(this)
    }

    /**
     * need api
     */
    @Inject
    lateinit var forumApi: ForumApi

    private var dialog: KeyboardDialog? = null
    var commentView: CommentView? = null
        private set
    private var bottomBar: BeautyContentBottomBar? = null
    var sourcePage: String? = null
        private set

    fun getBottomBar(): BeautyContentBottomBar? = bottomBar

    /**
     * Only the page name is stored; the send callback reports it as the "type" analytics property.
     */
    fun setSourcePage(targetId: String?, sourcePage: String?) {
        this.sourcePage = sourcePage;
    }

    fun bindViews(commentView: CommentView? = null, shadeBg: ImageView? = null, bottomBar: BeautyContentBottomBar? = null) {
        this.commentView = commentView
        this.bottomBar = bottomBar
        commentView?.ivShadeBg = shadeBg
        // The callback picks the request from its inputs. A parentComment with a non-null id sends
        // a reply to that id; otherwise a non-null targetId sends a comment. With neither, nothing
        // is sent, though the input is already hidden.
        commentView?.onSendCallback = { commentType, targetId, content, anonymous, parentComment ->
            val commentId = parentComment?.id
            commentView?.hideInput()
            if (commentId != null) {
                Analytics.track(context, AnalyticsEvent.reply_send, "type" to sourcePage)
                forumApi.sendReply(commentId, content, anonymous)
                    .subscribeWithContext(context, {
                        LogUtils.logDebug("CommentInputHelper reply success")
                        Analytics.track(context, AnalyticsEvent.reply_success, "type" to sourcePage)
                        // The success event is posted only when the response carries a comment
                        // payload; the toast and hiding happen either way.
                        val data = it.data.data
                        if (data != null) {
                            RxBus.get().post(SendCommentSuccessEvent(commentType, targetId, data))
                        }
                        context.showToastRes(R.string.reply_success)
                        commentView?.hideInput()
                    }, {
                        // Failures only show the error message; no event is posted and the input
                        // stays hidden from before the request.
                        showToast(context, it.errorMessage)
                    })
            } else if (targetId != null) {
                Analytics.track(context, AnalyticsEvent.comment_send, "type" to sourcePage)
                // For example, commentArticle leads here with contents, so the call gets "v1" and
                // "contents" before the target id.
                forumApi.sendComment(commentType.version, commentType.name, targetId, content, anonymous)
                    .subscribeWithContext(context , {
                        LogUtils.logDebug("CommentInputHelper comment success")
                        Analytics.track(context, AnalyticsEvent.comment_success, "type" to sourcePage)
                        val data = it.data.data
                        if (data != null) {
                            RxBus.get().post(SendCommentSuccessEvent(commentType, targetId, data))
                        }
                        context.showToastRes(R.string.comment_success)
                        commentView?.hideInput()
                    }, {
                        showToast(context, it.errorMessage)
                    })
            }
        }
    }

    fun commentArticle(articleId: String, pageInfo: String?) {
        postToView(CommentType.contents, articleId, null)
        setSourcePage(articleId, pageInfo)
    }

    fun commentOn(commentType: CommentType, targetId: String, pageInfo: String?) {
        postToView(commentType, targetId, null)
        setSourcePage(targetId, pageInfo)
    }

    fun replyTo(comment: Comment, targetId: String?, pageInfo: String?) {
        postToView(CommentType.reply, null, comment)
        setSourcePage(targetId, pageInfo)
    }

    fun replyToParent(
        parentCommentId: String,
        reply: Comment,
        targetId: String? = null,
        pageInfo: String? = null
    ) {
        // Unlike replyTo, the parent id is handed to the view as its target, while reply is the
        // comment being answered.
        postToView(CommentType.reply, parentCommentId, reply)
        setSourcePage(targetId, pageInfo)
    }

    fun attach(activity: Activity) {
        // The dialog is created only here, so dismissDialog does nothing until attach has run.
        dialog = KeyboardDialogs.create(activity, object : KeyboardListener {
            override fun onVisibilityChanged(visible: Boolean) {
                // The bottom bar update runs 30 ms later and reads bottomBar at that moment, so a
                // rebind in between affects the newer bar.
                bottomBar?.postDelayed({
                    bottomBar?.bindGone { visible }
                }, 30)
                if (!visible) {
                    // 关闭评论框视图
                    commentView?.hideInput()
                }
            }
        })
    }

    private fun postToView(valuesType: CommentType, targetId: String?, replyComment: Comment?) {
        runSafely {
            commentView?.bindComment(valuesType, targetId, replyComment)
            commentView?.showInput()
        }
    }

    fun hideCommentView() {
        commentView?.hideInput()
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * version is sent together with the enum name to sendComment; reply uses v2 while posts and
     * contents use v1.
     */
    enum class CommentType(val version: String) {
        posts("v1"), contents("v1"), reply("v2")
    }

}
