/*
 * Matches Article items whose id occurs in topList; the list is searched linearly, and
 * non-Articles never match.
 */
package com.zenmeza.beautytouch.ui.article

import com.zenmeza.common.data.model.Article

class TopListContainsPredicate(private val topList: List<Article>) : (Any) -> Boolean {

  override fun invoke(article: Any): Boolean {
    if (article !is Article) return false
    return topList.find { it.id == article.id } != null
  }
}
