/*
 * Caches article pages in a DiskCache keyed by page id and keeps a set of article ids marked not
 * interested, stored under "not_interested_ids". The set is read from disk once and merged into
 * the in-memory set, then rewritten on each change. loadPage filters each page against the set,
 * and removePage drops from it the ids of the articles on the page being deleted. cacheManger must
 * be set first.
 */
package com.zenmeza.beautytouch.ui.article.manager

import com.zenmeza.common.data.model.Article
import com.zenmeza.common.data.model.RecommendedListResult
import com.google.gson.reflect.TypeToken
import unnamed.GsonStore
import unnamed.DiskCache
import unnamed.Logger2

class ArticleStore {

    lateinit var cacheManger: DiskCache

    private var notInterestedIds: HashSet<String>? = null

    private fun getNotInterestedIds(): HashSet<String> {
        // The empty set is assigned before the cache read, so later calls reuse this same
        // instance.
        return notInterestedIds ?: (hashSetOf<String>()).also {
            notInterestedIds = it
            cacheManger.getObjectByType<HashSet<String>>(
                "not_interested_ids",
                TypeToken.getParameterized(HashSet::class.java, String::class.java).type
            )?.let { old -> it.addAll(old) }
        }
    }

    private fun saveNotInterestedIds() {
        getNotInterestedIds().also { ids ->
            cacheManger.putObject("not_interested_ids", ids)
            if (Logger2.isDebugEnabled) {
                logInfo("*** not interested ids ***")
            }
            ids.forEach { id ->
                logInfo(id)
            }
        }
    }

    fun addNotInterestedId(id: String) {
        getNotInterestedIds().let { ids ->
            ids.add(id)
            notInterestedIds = ids
            saveNotInterestedIds()
        }
    }

    fun cachePage(pageId: String, result: RecommendedListResult<Article>) {
        cacheManger.putObject(pageId, result)
    }

    // Loads a cached page without the articles marked as not interested.
    fun loadPage(pageId: String): RecommendedListResult<Article>? {
        return cacheManger.getObjectByType<RecommendedListResult<Article>>(
            pageId,
            TypeToken.getParameterized(RecommendedListResult::class.java, Article::class.java).type
        ).also { result ->
            if (getNotInterestedIds().isNotEmpty()) {
                val remaining = result?.data
                    ?.toMutableList()
                    ?.also { list ->
                        list.removeAll { item ->
                            val id = item.id
                            getNotInterestedIds().contains(id)
                        }
                    }
                // A page whose data is null, or whose articles were all filtered out, ends with an
                // empty list; a page missing from the cache stays null.
                result?.data = remaining?.toList() ?: emptyList()
            }
        }
    }

    fun removePage(pageId: String) {
        cacheManger.getObjectByType<RecommendedListResult<Article>>(
            pageId,
            TypeToken.getParameterized(RecommendedListResult::class.java, Article::class.java).type
        )?.data?.also { data ->
            getNotInterestedIds().removeAll { id ->
                data.find { it.id == id } != null
            }
        }
        saveNotInterestedIds()
        cacheManger.remove(pageId)
    }
}
