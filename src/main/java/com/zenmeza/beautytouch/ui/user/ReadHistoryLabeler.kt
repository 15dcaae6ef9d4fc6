/*
 * Adds a display label to each read-history article, built from its formatted view time and the
 * count of articles read on that date. It also flags which rows start a new date. The last date is
 * kept across calls so that grouping continues over pages, and clear resets it.
 */
package com.zenmeza.beautytouch.ui.user

import com.meltatec.hayaa.R
import com.zenmeza.common.data.model.Article
import com.zenmeza.common.data.model.ReadArticleHistoryListResult

import unnamed.ResourceUtils
import unnamed.TimeFormatter

class ReadHistoryLabeler {

    private var lastViewDate: String? = null

    fun clear() {
        lastViewDate = null
    }

    fun attachLabels(result: ReadArticleHistoryListResult): List<Article> {
        val articles = result.data
        val articlesCountByDate = result.extraData?.historiesCount
        for (article in articles) {
            val date = article.viewDate

            // A date missing from the counts, or absent counts, yields 0.
            val count = articlesCountByDate?.get(date) ?: 0

            article.formatReadHistoryLabel =
                ResourceUtils.getString2(R.string.read_article_count_label,
                    TimeFormatter.formatForumTime(article.viewAt), count.toString())

            // For example, dates A, A, B flag only the first and third rows.
            article.isShowReadHistoryLabel = lastViewDate == null || (lastViewDate != date)
            lastViewDate = date
        }
        return articles
    }
}
