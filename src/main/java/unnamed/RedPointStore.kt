/*
 * Builds RedPoint entries from SharedPreferences, each created lazily on first access and then
 * reused. Some points take child points: userSettings wraps pushSettings and remindSettings,
 * myMessage wraps the four message points, and userTab wraps userSettings and myMessage. Reading a
 * parent therefore creates its children first.
 */
package unnamed

import android.content.SharedPreferences

/**
 * Lets code refer to this store as RedPointManager.
 */
typealias RedPointManager = RedPointStore

class RedPointStore {

    /**
     * Must be assigned before any getter is read; each lazy initializer reads it on first access
     * and keeps the instance it builds.
     */
    lateinit var sharedPreferences: SharedPreferences

    private val pushSettingsLazy by lazy {
        RedPoint.create(sharedPreferences, true, "push_settings")
    }

    private val remindSettingsLazy by lazy {
        RedPoint.create(sharedPreferences, true, "period_remind_settings")
    }

    private val userSettingsLazy by lazy {
        // Reading pushSettings and remindSettings here creates them first if needed.
        RedPoint.create(sharedPreferences, false, "user_settings", pushSettings, remindSettings)
    }

    private val newCommentLazy by lazy {
        RedPoint.create(sharedPreferences, false, "NewComment")
    }

    private val newSystemMsgLazy by lazy {
        RedPoint.create(sharedPreferences, false, "NewSystemMsg")
    }

    private val newFollowMsgLazy by lazy {
        RedPoint.create(sharedPreferences, false, "NewFollowMsg")
    }

    private val newTopicInviteLazy by lazy {
        RedPoint.create(sharedPreferences, false, "NewTopicInvite")
    }

    private val myMessageLazy by lazy {
        RedPoint.create(
            sharedPreferences,
            false,
            "my_message",
            newComment,
            newSystemMsg,
            newFollowMsg,
            newTopicInvite
        )
    }

    private val userTabLazy by lazy {
        RedPoint.create(sharedPreferences, false, "PersonalTab", userSettings, myMessage)
    }

    private val followForumLazy by lazy {
        RedPoint.create(sharedPreferences, false, "followForum")
    }

    val followForum: RedPoint
        get() = followForumLazy

    val myMessage: RedPoint
        get() = myMessageLazy

    val newComment: RedPoint
        get() = newCommentLazy

    val newFollowMsg: RedPoint
        get() = newFollowMsgLazy

    val newSystemMsg: RedPoint
        get() = newSystemMsgLazy

    val newTopicInvite: RedPoint
        get() = newTopicInviteLazy

    val pushSettings: RedPoint
        get() = pushSettingsLazy

    val remindSettings: RedPoint
        get() = remindSettingsLazy

    val userSettings: RedPoint
        get() = userSettingsLazy

    val userTab: RedPoint
        get() = userTabLazy

}
