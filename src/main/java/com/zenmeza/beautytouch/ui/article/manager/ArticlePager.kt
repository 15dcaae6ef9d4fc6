/*
 * Pages through cached article lists for each type key by joining the id order in
 * ArticlePageIdManager with page contents in ArticleStore. A new result gets a fresh id, is
 * cached, then placed at the end or the front of its type's list. getPage walks that list from the
 * first id, or from the id after current, and loads that page. The lateinit fields must be set
 * before use, and helper is not read here.
 */
package com.zenmeza.beautytouch.ui.article.manager

import com.zenmeza.common.data.model.Article
import com.zenmeza.common.data.model.RecommendedListResult
import unnamed.PreferenceStore

class ArticlePager {
    lateinit var articlePageIdManager: ArticlePageIdManager

    lateinit var articleDataStore: ArticleStore

    lateinit var helper: PreferenceStore

    fun getPage(
        typeKey: String,
        current: String?
    ): Pair<String, RecommendedListResult<Article>>? {
        // A null current starts at the first page; otherwise the id after current is used, so an
        // unknown or last current gives null.
        return if (current != null) {
            articlePageIdManager.getNextPageId(typeKey, current)
        } else {
            articlePageIdManager.getFirstPageId(typeKey)
        }.let { next ->
            val info = "type: $typeKey, current = $current, next = $next"
            when (next) {
                null -> {
                    logInfo("get: $info, null")
                    null
                }
                else -> {
                    val result = articleDataStore.loadPage(next)
                    if (result == null) {
                        logInfo("get: $info, null")
                        null
                    } else {
                        // hasMore comes from the id list, replacing whatever the cached result
                        // held.
                        result.hasMore = articlePageIdManager.hasMorePages(typeKey, next)
                        val size = result.data.size
                        val hasMore = result.hasMore
                        logInfo("get: $info, success: size = $size, hasMore: $hasMore")
                        // Returns the page id with the result so the caller can pass it back as
                        // current.
                        next to result
                    }
                }
            }
        }
    }

    fun hasMorePages(typeKey: String, pageId: String): Boolean {
        return articlePageIdManager.hasMorePages(typeKey, pageId)
    }

    fun appendPage(typeKey: String, result: RecommendedListResult<Article>): String {
        val id = newArticleId()
        articleDataStore.cachePage(id, result)
        articlePageIdManager.addPage(typeKey, id)
        logInfo("add: type = $typeKey, id = $id, next")
        return id
    }

    fun prependPage(typeKey: String, result: RecommendedListResult<Article>): String {
        val id = newArticleId()
        articleDataStore.cachePage(id, result)
        articlePageIdManager.insertPage(typeKey, 0, id)
        logInfo("add: type = $typeKey, id = $id, new")
        return id
    }

    // Drops cached pages beyond the first 25 of a type.
    fun trimPages(typeKey: String) {
        val maxPageCount = 25
        val pageCount = articlePageIdManager.getPageCount(typeKey)
        if (pageCount > maxPageCount) {
            // Walks from the end down to index 25, so removing one index never shifts those still
            // to visit; with 28 pages it removes indices 27, 26 and 25.
            for (index in pageCount - 1 downTo maxPageCount) {
                articlePageIdManager.removePageAt(typeKey, index)?.let { id ->
                    logInfo("remove last page: type = $typeKey, id = $id")
                    articleDataStore.removePage(id)
                    articlePageIdManager.removePage(typeKey, id)
                }
            }
        }
    }
}
