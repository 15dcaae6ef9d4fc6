package unnamed

import android.app.Application
import com.meltatec.adlibrary.InterstitialAdManager

/** The one interstitial ad of the app, loaded ahead and shown from the home screen. */
class FileStore(context: Application) {
    private val adManager = InterstitialAdManager(context)

    fun load() = adManager.load()

    fun refresh() = adManager.load()

    fun show() = adManager.showInterstitial("home")
}
