/*
 * Immutable value holding one optional tag string, which may be null.
 */
package com.zenmeza.common.ui

data class SelectForumTagEvent(val tag: String?)
