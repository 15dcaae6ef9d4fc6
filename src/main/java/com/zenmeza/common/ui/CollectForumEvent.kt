/*
 * Immutable value pairing a collect flag with its ForumPost; equality compares both fields.
 */
package com.zenmeza.common.ui

import com.zenmeza.common.data.model.ForumPost

data class CollectForumEvent(val isCollect: Boolean, val forumPost: ForumPost)
