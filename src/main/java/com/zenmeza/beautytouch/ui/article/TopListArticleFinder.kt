/*
 * Matches Articles whose id is in topList, comparing ids only, and logs every match under the
 * Test_TOP debug tag.
 */
package com.zenmeza.beautytouch.ui.article

import com.zenmeza.common.data.model.Article
import unnamed.logDebug

class TopListArticleFinder(private val topList: List<Article>) : (Any) -> Boolean {

  override fun invoke(articleItem: Any): Boolean {
    if (articleItem !is Article) return false
    val find = topList.find { it.id == articleItem.id } != null
    if (find) {
      logDebug("Test_TOP", "find = $articleItem")
    }
    return find
  }
}
