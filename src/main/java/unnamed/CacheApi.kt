package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * One shared set of flags by which a screen tells the others to reload: [liveData] (articles and
 * the followed forum list), [refreshLiveData] (article lists), and followed tags.
 */
class CacheApi {
    val liveData = MutableLiveData<Boolean>()
    val refreshLiveData = MutableLiveData<Boolean>()
    private val followLiveData = MutableLiveData<Boolean>()

    @JvmName("liveData")
    fun getLiveData() = liveData

    fun followLiveData() = followLiveData
}
