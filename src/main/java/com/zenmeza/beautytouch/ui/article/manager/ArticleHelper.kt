/*
 * Thin wrappers that send messages to the "article_data_log" tag through Logger2 at verbose or
 * info level, and build new page ids as "aid_" plus a random UUID.
 */
package com.zenmeza.beautytouch.ui.article.manager

import java.util.UUID
import unnamed.Logger2

fun logDebug(message: String) {
    writeDebugLog(message)
}

fun logInfo(message: String) {
    writeInfoLog(message)
}

private fun writeDebugLog(message: String) {
    Logger2.logVerbose("article_data_log", message)
}

private fun writeInfoLog(message: String) {
    Logger2.logInfo("article_data_log", message)
}

fun newArticleId(): String {
    return createArticleId()
}

private fun createArticleId(): String {
    return "aid_${UUID.randomUUID()}"
}
