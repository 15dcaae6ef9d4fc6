/*
 * Configures ArticleAdapter so that item ids come from each Article's viewHistoryId, and any
 * non-Article item gets a null id.
 */
package com.zenmeza.beautytouch.ui.user

import com.zenmeza.beautytouch.ui.article.ArticleAdapter
import com.zenmeza.common.data.model.Article

class ViewHistoryFragment(override val comeFrom:String): ArticleAdapter(comeFrom) {




    init {
        setIdExtractor(ViewHistoryIdExtractor)
    }

    private object ViewHistoryIdExtractor : (Any?) -> String? {
        override fun invoke(item: Any?): String? {
            return (item as? Article)?.viewHistoryId
        }
    }
}
