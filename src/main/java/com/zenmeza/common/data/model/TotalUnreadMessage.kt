/*
 * Unread counts by kind (comments, fans, system, post invites), each mapped from its server key
 * and left at 0 when the key is absent.
 */
package com.zenmeza.common.data.model

import com.google.gson.annotations.SerializedName

class TotalUnreadMessage {
    @SerializedName("comment_unreaded_count")
    var commentUnreadedCount = 0
    @SerializedName("fan_unreaded_count")
    var fanUnreadedCount = 0
    @SerializedName("system_unreaded_count")
    var systemUnreadedCount = 0
    @SerializedName("post_invite_unreaded_count")
    var postInviteUnreadedCount = 0
}
