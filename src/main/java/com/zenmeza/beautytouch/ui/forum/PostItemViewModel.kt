/*
 * Holds one post row's state as LiveData for data binding, along with the click handlers the
 * layout calls. The two status labels switch on the post's uploading flag. Retry marks the post as
 * uploading and starts ForumPostSyncService with the post's preventRepeatUUid. Delete, once
 * confirmed, removes the post from the sync manager and posts its uuid on the bus. The type set
 * through setType is passed to openPostDetail. The user, send callback and click listener are
 * optional, and each handler either does nothing or falls back when they are unset.
 */
package com.zenmeza.beautytouch.ui.forum

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.services.ForumPostSyncService
import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.data.model.PostUser
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.AppInjector
import unnamed.AppNavigator
import unnamed.AppResources
import com.hwangjr.rxbus.RxBus
import unnamed.ForumNavigator as UserNavigator
import unnamed.alertBuilderWithMessage
import unnamed.showConfirmDialog
import unnamed.AndroidUtilsKt.showToast

class PostItemViewModel {

    val post = MutableLiveData<ForumPost>()
    val userVisible = MutableLiveData<Boolean>()
    val likeVisible = MutableLiveData<Boolean>()
    val commentVisible = MutableLiveData<Boolean>()
    val shareVisible = MutableLiveData<Boolean>()
    val deleteVisible = MutableLiveData<Boolean>()
    /**
     * Receives the post id and the clicked view; when unset, a post id click does nothing.
     */
    private var sendCallback: ((String, View) -> Unit)? = null

    /**
     * Stays "other" unless setType is called.
     */
    private var type: String = "other"

    var imageLimit: Int = 3

    private var clickListener: View.OnClickListener? = null

    fun setUser(user: PostUser?) {
        this.user = user
    }

    private var user: PostUser? = null

    fun getSendingLabel(): String {
        // Only an uploading flag of exactly true picks the sending text; false or null picks the
        // retry text.
        return if (post.value?.uploading == true) {
            AppResources.getString(R.string.send_foruming)
        } else {
            AppResources.getString(R.string.send_forum_retry)
        }
    }

    fun getFailedLabel(): String {
        return if (post.value?.uploading == true) {
            AppResources.getString(R.string.send_forum_status)
        } else {
            AppResources.getString(R.string.send_forum_fail)
        }
    }

    fun getUser(): PostUser? {
        return user
    }

    fun onTagClick(view: View) {
        // A listener, when set, replaces the default of opening the post detail.
        clickListener?.onClick(view) ?: run {
            post.value?.run {
                openPostDetail(view.context, from = this@PostItemViewModel.type)
            }
        }
    }

    fun onPostIdClick(view: View) {
        post.value?.id?.run {
            sendCallback?.invoke(this, view)
        }
    }

    fun onPostClick(view: View) {
        post.value?.run {
            reportPost(view.context)
        }
    }

    fun onPostBound(view: View) {
        // The event is recorded on every call, even when the post has no tag or redirect URL to
        // open.
        AnalyticsTracker.track(view.context, AnalyticsEvent.forum_tag_click, "type" to "list")
        post.value?.run {
            tag?.run {
                redirectUrl?.run {
                    AppNavigator.openUrl(view.context, this)
                }
            }
        }
    }

    fun onRetryClick(view: View) {
        // Ignored while an upload is running, so a second sync is not started for the same post.
        if (post.value?.uploading == true) {
            return
        }
        post.value?.also {
            it.uploading = true
            it.uploadFail = false
        }
        // The flags were changed in place, which alone does not notify observers; assigning the
        // same object again makes the LiveData emit.
        post.value = post.value
        ForumPostSyncService.startSync(view.context, post.value?.preventRepeatUUid)
    }

    fun onDeleteClick(view: View) {
        // Deletion is refused while the post is uploading.
        if (post.value?.uploading == true) {
            return
        }
        view.context.alertBuilderWithMessage(
                AppResources.getString(R.string.del_failed_forum_tip)
        ).showConfirmDialog(okAction = {
            post.value?.preventRepeatUUid?.run {
                // Runs only after the user confirms. A null uuid skips the removal, but the bus
                // event is still posted, carrying null.
                AppInjector.component().getForumSyncManager().removeByPreventRepeatUuid(this)
            }
            RxBus.get().post(
                    "event_user_delete_fail_forum_post",
                    post.value?.preventRepeatUUid
            )
        })
    }

    fun onUserClick(view: View) {
        post.value?.run {
            // Anonymous posts show a toast instead of a profile. The profile comes from the
            // separately set user, so a null user makes the click do nothing.
            if (!isAnonymous) {
                user?.run {
                    UserNavigator.openUserProfile(view.context, this)
                }
            } else {
                showToast(
                        view.context,
                        R.string.click_anonymous_user
                )
            }
        }
    }

    fun setType(type: String) {
        this.type = type
    }

    fun setSendCallback(callback: ((String, View) -> Unit)?) {
        this.sendCallback = callback
    }

    fun setClickListener(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }
}
