/*
 * Sets up native ads for a page as soon as it is constructed: it marks the list positions where
 * ads go, registers itself as the ad listener and starts loading. Subclasses supply adPageName and
 * may override the start, frequency and count that fix those positions. Both report callbacks add
 * the device id, whole seconds since the ad library's init time and the page name to the bundle
 * before logging it, and log nothing for a null bundle.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import com.meltatec.adlibrary.AdManager as OmAdManager

abstract class AdsBase(private val context: Context) : AdEventListener {

    /**
     * Filled only by computeAdIndexes; with the defaults it holds 30 keys, 2, 6, 10 and so on up
     * to 2 + 29 × 4 = 118, each mapped to true.
     */
    val shownIndexes = mutableMapOf<Int, Boolean>()
    private val nativeAdsHelper = OmAdManager.getInstance().adConfig

    abstract val adPageName: String

    /**
     * Read from the ad config on every access rather than cached.
     */
    val adsController: AdData2?
        get() = nativeAdsHelper.nextAd

    class Defaults constructor(adData: AdData2? = null)

    init {
        /**
         * Runs in the base constructor, so subclass overrides used by computeAdIndexes run before
         * the subclass's own fields are initialized.
         */
        initAds()
    }

    fun initAds() {
        computeAdIndexes()
        nativeAdsHelper.setAdListener(this)
        nativeAdsHelper.loadAds()
    }

    open fun computeAdIndexes() {
        val start = getStartIndex()
        val frequency = getFrequency()
        val maxCount = getMaxCount()
        Logger2.logVerbose(TAG, "start : $start  frequency : $frequency  maxCount : $maxCount")
        for (i in 0 until maxCount) {
            val index = start + i * frequency
            shownIndexes[index] = true
            Logger2.logVerbose(TAG, "ad index : $index")
        }
    }

    open fun getStartIndex(): Int {
        return 2
    }

    open fun getFrequency(): Int {
        return 4
    }

    open fun getMaxCount(): Int {
        return 30
    }

    override fun reportAdShow(adData: Bundle?) {
        if (adData != null) {
            adData.putString("udid", OmAdManager.getInstance().deviceId)
            // Integer division, e.g. 90500 ms since init is sent as "90".
            adData.putString("app_use_time", ((System.currentTimeMillis() - OmAdManager.getInstance().initTime) / 1000).toString())
            adData.putString("ad_page_name", adPageName)
            Analytics.logEvent(context, AnalyticsEvent.omads_show, adData)
        }
    }

    override fun reportAdGet(adData: Bundle?) {
        if (adData != null) {
            adData.putString("udid", OmAdManager.getInstance().deviceId)
            adData.putString("app_use_time", ((System.currentTimeMillis() - OmAdManager.getInstance().initTime) / 1000).toString())
            adData.putString("ad_page_name", adPageName)
            Analytics.logEvent(context, AnalyticsEvent.omads_get, adData)
        }
    }

    companion object {
        private const val TAG = "OMNativeAdsManager"
    }
}
