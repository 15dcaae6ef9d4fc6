/*
 * Inflates a comment input bar driven by bindComment, which stores the comment type, target id and
 * optional replied-to comment, then runs refreshInputState to reset the hint, draft text,
 * send-button enabling and click listeners. A draft survives only a rebind to the same reply or
 * target, tracked through the text field's tag. Sending goes through loginOrBind and then
 * onSendCallback. ivShadeBg must be assigned before bindComment, or its click listener is never
 * attached.
 */
package com.zenmeza.beautytouch.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.meltatec.hayaa.R
import com.zenmeza.common.ui.login.LoginSuccessState
import com.zenmeza.common.ui.login.loginOrBind
import kotlinx.android.synthetic.main.view_comment_layout.view.*
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.BaseActivity
import unnamed.Comment
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.Disposable
import unnamed.getStringRes
import unnamed.hideKeyboard
import unnamed.setThrottledClickListener
import unnamed.showKeyboard

class CommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var commentType: CommentInputHelper.CommentType? = null
    private var targetId: String? = null
    private var comment: Comment? = null
    private var textChangeDisposable: Disposable? = null
    /**
     * Receives commentType, targetId, the typed text, the anonymous flag and the replied-to
     * comment, which is null for a comment on the target itself.
     */
    var onSendCallback: ((commentType: CommentInputHelper.CommentType, targetId: String?, content: String, anonymous: Boolean, comment: Comment?) -> Unit)? =
        null
    var ivShadeBg: ImageView? = null
    var maxLength = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.view_comment_layout, this)
        maxLength = 300
    }

    @SuppressLint("CheckResult")
    private fun refreshInputState() {
        val commentNickname = comment?.user?.name

        if (commentNickname != null) {
            etComment.hint = "@$commentNickname"
            // Keeps the draft only if the tag matches. After replying to comment 7 the tag is
            // "reply_7", so rebinding to comment 7 keeps the text and binding any other comment
            // clears it.
            etComment.setText(if (etComment.tag?.toString() == "reply_${comment?.id}") etComment.text else null)
            etComment.tag = "reply_${comment?.id}"
        } else {
            etComment.hint = getStringRes(R.string.comment_hint)
            etComment.setText(
                if (etComment.tag?.toString() == "comment_$targetId") etComment.text else null
            )
            // A null targetId gives the tag "comment_null", so all null targets share one draft.
            etComment.tag = "comment_$targetId"
        }

        tvSend.isEnabled = false
        // Each bind creates a new subscription, so the old one is disposed first to keep a single
        // listener on the field.
        textChangeDisposable?.dispose()
        textChangeDisposable = RxTextView.afterTextChangeEvents(etComment).subscribe {
            val length = it.view().text.length
            // Empty text, or text longer than maxLength, disables sending. With 300, lengths 1 to
            // 300 enable it.
            tvSend.isEnabled = (length in 1..maxLength)
        }

        anonymousSB.setThrottledClickListener {
            Analytics.logEvent(
                context,
                AnalyticsEvent.topic_anony_comm
            )
            anonymousSB.isAnonymous = !anonymousSB.isAnonymous
        }

        // Clicks do nothing unless the context is a BaseActivity.
        tvSend.setThrottledClickListener {
            (context as? BaseActivity)?.let {
                // On login success the callback fires only if a comment type is bound, and the
                // field is then cleared. Any other state hides the input and keeps the draft.
                loginOrBind(it) { state ->
                    when (state) {
                        is LoginSuccessState -> {
                            commentType?.let {
                                onSendCallback?.invoke(
                                    it,
                                    targetId,
                                    etComment.text.toString(),
                                    anonymousSB.isAnonymous,
                                    comment
                                )
                            }
                            etComment.setText(null)
                            hideInput()
                        }
                        else -> {
                            hideInput()
                        }
                    }
                }
            }
        }
        ivShadeBg?.setThrottledClickListener {
            hideInput()
        }
    }

    fun bindComment(commentType: CommentInputHelper.CommentType, targetId: String?, comment: Comment?) {
        this.commentType = commentType
        this.targetId = targetId
        this.comment = comment

        refreshInputState()
    }

    fun showInput() {
        etComment?.requestFocus()
        etComment?.showKeyboard()
        visibility = View.VISIBLE
        ivShadeBg?.visibility = View.VISIBLE
    }

    fun hideInput() {
        visibility = View.GONE
        etComment?.hideKeyboard()
        ivShadeBg?.visibility = View.GONE
    }
}
