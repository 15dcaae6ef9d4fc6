/*
 * Supplies the ad page name "article_detail" to AdsBase.
 */
package unnamed

import android.content.Context

class ArticleDetailPage(context: Context) : AdsBase(context) {
	override val adPageName: String
		get() = "article_detail"
}
