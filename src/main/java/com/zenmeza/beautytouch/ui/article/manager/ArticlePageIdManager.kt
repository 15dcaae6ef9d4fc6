/*
 * Keeps an ordered list of page ids for each type key, persisted in a GsonStore under
 * "article_page_ids". Every read goes through getPageIds, which loads the map lazily or starts an
 * empty one. Every change ends in savePageIds, which writes the map and drops the in-memory copy,
 * so the next read reloads it. cacheManger must be set before any call.
 */
package com.zenmeza.beautytouch.ui.article.manager

import unnamed.GsonStore
import unnamed.Logger2

class ArticlePageIdManager {
    lateinit var cacheManger: GsonStore

    private var pageIds: ArticleIds? = null

    private fun getPageIds(): ArticleIds {
        if (pageIds == null) {
            pageIds = cacheManger.getObject("article_page_ids", ArticleIds::class.java)
        }
        if (pageIds == null) {
            pageIds = ArticleIds()
        }
        return pageIds!!
    }

    private fun savePageIds() {
        logDebug(pageIds.toString())
        cacheManger.putObject("article_page_ids", pageIds)
        pageIds = null
    }

    private fun getPageList(typeKey: String): MutableList<String>? {
        return getPageIds().map[typeKey]
    }

    fun getPageCount(typeKey: String): Int {
        return getPageList(typeKey)?.size ?: 0
    }

    fun hasMorePages(typeKey: String, pageId: String): Boolean {
        val count = getPageList(typeKey)?.size ?: 0
        // With fewer than 25 ids there are always more pages; at 25 or more, only the last id ends
        // the list, so with 30 ids, passing the 30th returns false.
        return if (count < 25) {
            true
        } else {
            pageId != getLastPageId(typeKey)
        }
    }

    fun removePage(typeKey: String, pageId: String) {
        getPageList(typeKey)?.remove(pageId)
        savePageIds()
    }

    fun getNextPageId(typeKey: String, currentPageId: String): String? {
        // A missing list or an unknown id gives -1 and so null; the last id also gives null
        // through getOrNull.
        val index = getPageList(typeKey)?.indexOfFirst { currentPageId == it } ?: -1
        return if (index < 0) {
            null
        } else {
            getPageList(typeKey)?.getOrNull(index + 1)
        }
    }

    fun getFirstPageId(typeKey: String): String? {
        return getPageList(typeKey)?.getOrNull(0)
    }

    fun removePageAt(typeKey: String, index: Int): String? {
        return getPageList(typeKey)?.let { list ->
            when (index >= list.size) {
                true -> null
                else -> {
                    list.removeAt(index).also { id ->
                        Logger2.logInfo("article_data_log", "remove pageId: $id")
                    }
                }
            }
        }.also {
            savePageIds()
        }
    }

    fun getLastPageId(typeKey: String): String? {
        return getPageList(typeKey)?.lastOrNull()
    }

    fun addPage(typeKey: String, pageId: String) {
        insertPage(typeKey, null, pageId)
    }

    fun insertPage(typeKey: String, index: Int?, pageId: String) {
        val list = getPageList(typeKey) ?: mutableListOf()
        // With an index, the id goes at that position (0 puts it first, and an index beyond the
        // size throws); without one, it is appended.
        index?.also { list.add(index, pageId) } ?: list.add(pageId)
        // Needed for a type seen for the first time; getPageList has already loaded pageIds, so it
        // is non-null here.
        pageIds?.map?.set(typeKey, list)
        savePageIds()
    }

}
