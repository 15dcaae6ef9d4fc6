/*
 * Holds five notification switches mapped to server JSON keys whose names differ from the
 * properties; every switch is mutable and starts true unless set otherwise.
 */
package com.zenmeza.period.data.model

import com.google.gson.annotations.SerializedName

data class NotificationSettings(
    @SerializedName("comment_is_opened")
    var replyToMe: Boolean = true,
    @SerializedName("user_first_follow_history_is_opened")
    var followedMe: Boolean = true,
    @SerializedName("idol_post_prompt_is_opened")
    var followedUserPostsUpdate: Boolean = true,
    @SerializedName("post_invite_pool_is_opened")
    var topicInvite: Boolean = true,
    @SerializedName("article_pgc_is_opened")
    var articleRecommend: Boolean = true
)
