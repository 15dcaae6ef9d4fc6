/*
 * Blocks, unblocks and reports a PostUser. blockOrConfirm puts a confirmation dialog in front of
 * blocking, and toggleBlock then sends the request chosen by blockByMe. On success, toggleBlock
 * updates the user's flags in place and posts the user under event_user_follow_change so that open
 * lists can refresh the row. reportUserAfterLogin runs the report dialog inside loginAndToastError
 * and marks the user as reported once the request succeeds.
 */
package com.zenmeza.beautytouch.ui.user

import android.content.Context
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.forum.showReportDialog
import com.zenmeza.common.data.model.PostUser
import com.zenmeza.common.data.model.ReportUserRequestBody
import com.zenmeza.common.ui.login.loginAndToastError
import com.zenmeza.framework.http.bindLifecycle as bindToContext
import com.zenmeza.framework.http.subscribeNoContext
import com.zenmeza.framework.http.subscribeWithErrorMessage
import com.zenmeza.period.base.App
import unnamed.AnalyticsEvents
import unnamed.AnalyticsTracker
import unnamed.AppHelper
import unnamed.BaseActivity
import com.hwangjr.rxbus.RxBus
import unnamed.alertBuilderWithMessage
import com.zenmeza.framework.http.bindLifecycle
import unnamed.showConfirmDialog
import unnamed.showToast
import unnamed.AndroidUtilsKt.showToast as showToastRes

/**
 * The JvmName is required because this extension and the function below would otherwise compile to
 * the same static blockOrConfirm(PostUser, Context) signature.
 */
@JvmName("blockOrConfirmOf") fun PostUser.blockOrConfirm(context: Context?) = blockOrConfirm(this, context)

// Blocking asks for confirmation first; unblocking happens directly.
fun blockOrConfirm(user: PostUser, context: Context?) {
    context ?: return
    // A null blockByMe skips the dialog, and toggleBlock then treats the user as not blocked and
    // blocks directly.
    if (user.blockByMe == false) {
        val content = context.getString(R.string.block_user_tip_content)
        context.alertBuilderWithMessage(content)
            .setTitle(R.string.block_user_tip_title)
            .showConfirmDialog(okAction = {
                toggleBlock(user, context)
            })
    } else {
        toggleBlock(user, context)
    }
}

fun toggleBlock(user: PostUser, context: Context) {
    val userId = user.id
    // Without an id or a BaseActivity context, nothing is sent and no feedback is shown.
    if (userId == null || context !is BaseActivity) {
        return
    }
    // The pair holds the request and the new state; for example, blockByMe true gives
    // cancelBlockUser and isBlock false.
    val (block, isBlock) = if (user.blockByMe == true) {
        App.dataStore().appComponent.getApi().cancelBlockUser(userId) to false
    } else {
        App.dataStore().appComponent.getApi().blockUser(userId) to true
    }
    // On success, the same user object is changed: blockByMe becomes isBlock, followMe and
    // followedByMe are cleared, and the user is posted for BlockListFragment.onFollowStatusChange;
    // on error, only the message is toasted.
    block.bindLifecycle(context)
        .subscribeWithErrorMessage(
            context,
            success = {
                AnalyticsTracker.track(
                    context, AnalyticsEvents.block_user, "type" to if (isBlock) "block" else "cancel"
                )
                user.blockByMe = if (isBlock) {
                    // The toast and the new flag come from the same branch, so the message always
                    // matches the stored state.
                    showToastRes(context, R.string.block_success)
                    true
                } else {
                    showToastRes(context, R.string.cancel_block_success)
                    false
                }
                user.followMe = false
                user.followedByMe = false
                RxBus.get().post("event_user_follow_change", user)
            },
            errorMessage = { _, message ->
                context.showToast(message)
            }
        )
}


fun reportUserAfterLogin(user: PostUser, context: Context) {
    context.loginAndToastError {
        // A null id returns only from the login lambda, so no dialog is shown.
        val userId = user.id ?: return@loginAndToastError
        showReportDialog(context) { reason ->
            val body = ReportUserRequestBody.createBody(userId, reason)
            AppHelper.getAppComponent()
                .getApi()
                .reportUser(body)
                .bindToContext(context)
                .subscribeNoContext({
                    // report is set only after the request succeeds; on failure the flag is left
                    // unchanged.
                    user.report = true
                    showToastRes(context, R.string.topic_report_success)
                }, { error ->
                    context.showToast(error.errorMessage)
                })

        }
    }
}
