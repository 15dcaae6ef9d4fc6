/*
 * Immutable value carrying a ForumPost with whether it was uploaded; equality compares both.
 */
package com.zenmeza.common.ui

import com.zenmeza.common.data.model.ForumPost

data class CreateForumPostEvent(
    val isUploaded: Boolean,
    val forumPost: ForumPost
)
