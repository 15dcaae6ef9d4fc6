/*
 * True for Articles flagged isStickTop; a non-Article fails the safe cast and yields false.
 */
package com.zenmeza.beautytouch.ui.article

import com.zenmeza.common.data.model.Article

object StickTopPredicate : (Any) -> Boolean {

  override fun invoke(it: Any): Boolean {
    return (it as? Article)?.isStickTop ?: false
  }
}
