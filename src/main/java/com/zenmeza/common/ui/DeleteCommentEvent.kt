/*
 * Value naming a comment and its content by id; either id may be null.
 */
package com.zenmeza.common.ui

data class DeleteCommentEvent(val commentId: String?, val contentId: String?)
