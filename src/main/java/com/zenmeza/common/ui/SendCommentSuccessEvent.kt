/*
 * Value grouping a comment type, a nullable post id and the sent Comment; equality compares all
 * three.
 */
package com.zenmeza.common.ui

import com.zenmeza.beautytouch.ui.widget.CommentInputHelper.CommentType
import unnamed.Comment

data class SendCommentSuccessEvent(
    val type: CommentType,
    val postId: String?,
    val comment: Comment
)
