/*
 * Accepts any Article item and rejects every other item type.
 */
package com.zenmeza.beautytouch.ui.article

import com.zenmeza.common.data.model.Article

object ArticlePredicate : (Any) -> Boolean {

  override fun invoke(it: Any): Boolean {
    if (it is Article) {
      return true
    }
    return false
  }
}
