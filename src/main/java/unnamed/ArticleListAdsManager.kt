/*
 * Chooses the article-list positions where native ads appear.
 */
package unnamed

import android.content.Context

class ArticleListAdsManager(context: Context) : AdsBase(context) {

    /**
     * Uses slots 1, 4 and 7, then one every frequency+1 items starting at 11. With frequency 5 and
     * max count 5, the slots are 1, 4, 7, 11 and 17.
     */
    override fun computeAdIndexes() {
        val frequency = getFrequency()
        for (i1 in (0 until getMaxCount())) {
            val index = when (i1) {
                0 -> 1
                1 -> 4
                2 -> 7
                else -> (i1 - 3) * (frequency + 1) + 11
            }
            shownIndexes.put(index, true)
            Log.logVerbose("OMNativeAdsManager", "index : $index")

        }
    }

    override val adPageName get() = "article_list"
}
