package unnamed

import android.content.Context

/**
 * Reports shares to analytics. The article last opened is remembered, so a share made from its
 * page names it.
 */
object ShareTracker {
    private var articleId: String? = null

    fun trackShare(context: Context, id: String?) {
        articleId = id
    }

    fun track(context: Context, url: String?, shareTo: String, shareFrom: String?) {
        Analytics.track(context, AnalyticsEvent.health_article_share,
            "share_to" to shareTo, "share_from" to shareFrom, "url" to url, "id" to articleId)
    }
}
