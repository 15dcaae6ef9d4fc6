/*
 * True only for Article items whose showRead flag is set; other types give false.
 */
package com.zenmeza.beautytouch.ui.article

import com.zenmeza.common.data.model.Article

object ShowReadPredicate : (Any) -> Boolean {

  override fun invoke(it: Any): Boolean {
    if (it is Article) {
      return it.showRead
    }
    return false
  }
}
