/*
 * Immutable value pairing a collect flag with its Article; data-class equality compares both
 * fields.
 */
package com.zenmeza.common.ui

import com.zenmeza.common.data.model.Article

data class CollectArticleEvent(val isCollect: Boolean, val article: Article)
