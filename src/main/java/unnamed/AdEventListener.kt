package unnamed

import android.os.Bundle

/**
 * Hears the ad library's reports. The loaders call the on* methods; each is a report of an ad got
 * (request answered, interstitial loaded) or of an ad shown.
 */
interface AdEventListener {
    fun reportAdShow(adData: Bundle?)

    fun reportAdGet(adData: Bundle?)

    fun onAdRequestResult(bundle: Bundle) = reportAdGet(bundle)

    fun onAdLoad(bundle: Bundle) = reportAdGet(bundle)

    fun onAdDisplayed(bundle: Bundle) = reportAdShow(bundle)

    fun onAdShow(bundle: Bundle) = reportAdShow(bundle)
}
