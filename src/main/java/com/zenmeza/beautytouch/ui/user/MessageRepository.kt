package com.zenmeza.beautytouch.ui.user

import androidx.lifecycle.LifecycleOwner
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.framework.http.subscribeNoContext
import com.zenmeza.framework.http.subscribeWithOwner
import javax.inject.Inject
import unnamed.MsgBoxIdsRequestBody
import unnamed.RedPointStore
import unnamed.ServerTimeManager
import unnamed.bindToLifecycle

class MessageRepository {
    @Inject
    lateinit var api: Api
    @Inject
    lateinit var redPointManager: RedPointStore

    fun markAllRead(lifecycleOwner: LifecycleOwner, type: String, callback: (Boolean, String?) -> Unit) {
        api.setMessageAllReaded(type, ServerTimeManager.getServerTime().toString()).subscribeWithOwner(lifecycleOwner, {
            callback(true, null)
        }, {
            callback(false, it.message)
        })
    }

    fun markMessageRead(lifecycleOwner: LifecycleOwner, messageId: String, callback: (Boolean, String?) -> Unit) {
        MsgBoxIdsRequestBody.create(mutableListOf(messageId))
                .let {
                    api.setMessageReaded(it).bindToLifecycle(lifecycleOwner)
                }.subscribeWithOwner(lifecycleOwner, {
                    callback(true, null)
                }, {
                    callback(false, it.errorMessage)
                })
    }

    fun deleteAllMessages(lifecycleOwner: LifecycleOwner, type: String, callback: (Boolean, String?) -> Unit) {
        api.setMessageAllDeleted(type, ServerTimeManager.getServerTime().toString()).bindToLifecycle(lifecycleOwner).subscribeNoContext({
            callback(true, null)
        }, {
            callback(false, it.errorMessage)
        })
    }

    fun refreshUnreadCounts(lifecycleOwner: LifecycleOwner) {
        api.totalUnreadMessageCount().bindToLifecycle(lifecycleOwner).subscribeNoContext({
            it.data.data?.let {
                redPointManager.newComment.unReadCount = it.commentUnreadedCount
                redPointManager.newFollowMsg.unReadCount = it.fanUnreadedCount
                redPointManager.newSystemMsg.unReadCount = it.systemUnreadedCount
                redPointManager.newTopicInvite.unReadCount = it.postInviteUnreadedCount
            }
        })
    }
}
