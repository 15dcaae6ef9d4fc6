/*
 * Shows a follow button for one user and runs follow, unfollow or unblock actions from it.
 * bindUser stores the user, id, source label and block flag in fields that the other methods read.
 * If only an id is given, the view stays hidden until getOtherUser loads the user. After any load
 * or follow change, updateFollowButton redraws the label. Each follow change is also posted on
 * RxBus.
 */
package com.zenmeza.beautytouch.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.ui.user.blockOrConfirm
import com.zenmeza.common.data.model.PostUser
import com.zenmeza.common.ui.login.loginAndToastError
import com.zenmeza.framework.http.subscribeNoContext
import com.zenmeza.framework.http.subscribeWithErrorMessage
import javax.inject.Inject
import unnamed.AnalyticsEvents
import com.hwangjr.rxbus.RxBus
import unnamed.AppHelper
import unnamed.AppLog
import unnamed.BaseActivity
import unnamed.UserHelper
import unnamed.ViewIds
import unnamed.alertBuilderWithMessage
import com.zenmeza.framework.http.bindLifecycle
import unnamed.bindSelected
import unnamed.runSafely
import unnamed.setThrottledClickListener
import unnamed.showConfirmDialog
import unnamed.showToast
import unnamed.showToastRes
import unnamed.track

class FollowView : FrameLayout {
    companion object {

        /**
         * Static entry point that passes only a user. The id then comes from user.id, and block
         * handling stays off.
         */
        @JvmStatic
        fun bind(view: FollowView, user: PostUser?) {
            view.bindUser(user)
        }
    }

    @Inject
    lateinit var api: Api

    @Inject
    lateinit var userHelper: UserHelper

    /**
     * Can be set without a user object. In that case the profile is fetched by this id.
     */
    var userId: String? = null


    var user: PostUser? = null

    var from: String? = null


    private var blockEnabled: Boolean = false

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Injection happens before any other step, so api and userHelper are ready before bindUser
        // or a click uses them.
        AppHelper.appComponent.inject(this)
        inflate(context, R.layout.view_follow_layout, this)
    }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * On error only a toast is shown, and the view stays hidden.
     */
    private fun getOtherUser() = runSafely {
        if (userId != null) {
            api.getOtherUser(userId!!).subscribeNoContext({ result ->
                user = result.data.data
                RxBus.get().post("event_other_user_info", user)
                updateFollowButton()
            }, { error ->
                context.showToast(error.errorMessage)
            })
        }
    }

    /**
     * Needs a BaseActivity for tracking and lifecycle binding. Without one, or without a user id,
     * it does nothing.
     */
    private fun sendFollowRequest() {
        val context = context
        if (context == null || context !is BaseActivity) {
            return
        }
        if (user == null) {
            return
        }
        val id = user!!.id ?: return

        // A user who is followed gets a cancel request. A false or null state gets a follow
        // request. isFollow keeps that choice for the success handler.
        val (request, isFollow) = if (user?.followedByMe == true) {
            context.track(AnalyticsEvents.canel_follow_user, "from" to from)
            api.friendShipCancelFollow(id) to false
        } else {
            context.track(AnalyticsEvents.follow_user, "from" to from)
            api.friendShipFollow(id) to true
        }
        request.bindLifecycle(context as LifecycleOwner).subscribeWithErrorMessage(context, {

            if (isFollow) {
                context.showToastRes(R.string.follow_success)
                user?.followedByMe = true

            } else {
                context.showToastRes(R.string.follow_cancel_success)
                user?.followedByMe = false
            }
            updateFollowButton()

            //update user fans count
            user?.apply {
                // The count follows the state that was just set. For example, 10 fans becomes 11
                // after a follow and 9 after a cancel.
                fansCount = if (followedByMe == true) {
                    fansCount + 1
                } else {
                    fansCount - 1
                }
            }

            // Posts the changed user so that other screens can refresh their follow state and fan
            // count.
            RxBus.get().post("event_user_follow_change", user)

        }, { _, msg ->
            context.showToast(msg)
        })
    }

    /**
     * Labels are checked in order: blocked (when block handling is on), own profile, mutual
     * follow, followed, not followed. Example: followedByMe true with followMe false gives
     * "followed".
     */
    private fun updateFollowButton() {
        val user = user ?: return
        visibility = View.VISIBLE

        val textRes = if (blockEnabled && user.blockByMe == true) {
            R.string.cancel_block
        } else if (userHelper.userId == userId) {
            R.string.myself
        } else if (user.followedByMe == true && user.followMe == true) {
            R.string.followed_both
        } else if (user.followedByMe == true) {
            R.string.followed
        } else {
            R.string.followed_no
        }
        findViewById<TextView>(ViewIds.tvFollow).setText(textRes)
        val view = findViewById<TextView>(ViewIds.tvFollow)
        // A blocked user shows as unselected. Otherwise the selected state means "following".
        if (blockEnabled && user.blockByMe == true) {
            view.bindSelected { false }
        } else {
            view.bindSelected { user.followedByMe == true }
        }
    }

    fun bindUser(user: PostUser? = null, userId: String? = null, from: String? = null,
                 blockEnabled: Boolean = false) {

        AppLog.logDebug("follow postUser ； $user")
        AppLog.logDebug("follow id ； $userId")
        this.user = user
        // An explicit userId wins over the id of the user object.
        this.userId = userId ?: this.user?.id
        this.from = from
        this.blockEnabled = blockEnabled
        // With no usable id the view is hidden, and no click listener is set in this call.
        if (TextUtils.isEmpty(this.userId)) {
            visibility = View.GONE
            return
        }
        if (this.user == null) {
            visibility = View.GONE
            getOtherUser()
        } else {
            updateFollowButton()
        }

        setThrottledClickListener {
            // Tapping your own follow button does nothing.
            if (TextUtils.equals(userHelper.userId, this.userId)) {
                return@setThrottledClickListener
            }

            context.loginAndToastError {
                context.loginAndToastError {
                    // Uses the blockEnabled value from this bindUser call. With it on, a blocked
                    // user opens the block flow instead of a follow request.
                    if (blockEnabled) {
                        if (this.user?.blockByMe == true) {
                            if (this.user != null) {
                                this.user!!.blockOrConfirm(context)
                            }
                            return@loginAndToastError
                        }
                    }

                    // Cancelling a follow asks for confirmation first, while following is sent at
                    // once.
                    if (this.user?.followedByMe == true) {
                        context.alertBuilderWithMessage(context.getString(R.string.follow_cancel_tip))
                                .showConfirmDialog {
                                    sendFollowRequest()
                                }
                    } else if (this.user != null) {
                        sendFollowRequest()
                    }

                }
            }
        }
    }


}
