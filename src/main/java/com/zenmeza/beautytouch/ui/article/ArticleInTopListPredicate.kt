/*
 * Matches list items that are Articles whose id also appears in the given top list; every other
 * item is rejected.
 */
package com.zenmeza.beautytouch.ui.article

import com.zenmeza.common.data.model.Article

class ArticleInTopListPredicate(private val topList: List<Article>) : (Any) -> Boolean {

  override fun invoke(article: Any): Boolean {
    if (article !is Article) return false
    return topList.find { it.id == article.id } != null
  }
}
