/*
 * Groups consecutive forum posts by formatted time so that only the first post in each run shows
 * its label. lastDate carries over between calls, so later pages continue the grouping.
 * clearLastDate must run before a new list, or its first post may hide its label.
 */
package com.zenmeza.beautytouch.ui.forum

import com.zenmeza.common.data.model.ForumPost
import unnamed.TimeFormatter

class ForumPostTimeFormatter {
    private var lastDate: String? = null

    fun clearLastDate() {
        lastDate = null
    }

    // Shows the time label only on the first post of each distinct formatted time.
    fun annotateCreateTime(data: List<ForumPost>): List<ForumPost> {
        data.forEach {
            it.formatCreatedAt = TimeFormatter.formatForumTime(it.createdAt)
            // Example: formatted times "Today", "Today", "Yesterday" give true, false, true. A
            // null formatted time becomes lastDate, so the next post is treated like a first post.
            if (lastDate == null) {
                it.isShowCreateTime = !it.formatCreatedAt.isNullOrBlank()
            } else {
                if (lastDate != it.formatCreatedAt) {
                    it.isShowCreateTime = !it.formatCreatedAt.isNullOrBlank()
                } else {
                    it.isShowCreateTime = false
                }
            }
            lastDate = it.formatCreatedAt
        }
        return data
    }
}
