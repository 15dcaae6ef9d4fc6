/*
 * Immutable value holding one success flag; equal when the flags match.
 */
package com.zenmeza.common.ui

data class ReuploadFailedForumEvent(val isSuccess: Boolean)
