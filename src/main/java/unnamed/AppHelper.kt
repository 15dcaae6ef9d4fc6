package unnamed

import android.app.Application
import com.zenmeza.period.base.App

object AppHelper {
    val application: Application
        get() = App.app

    val appComponent
        get() = App.app.appComponent

    /**
     * 清除应用缓存
     */
    fun clearCache(
        isForceClear: Boolean = false,
        clearCacheKey: ArrayList<String> = arrayListOf(
            "cache_key_forum_attention_tag",
            "cache_key_forum_attention_tag"
        )
    ){
        // Cache clearing is delegated to logout, passing the force flag and keys unchanged.
        App.app.logout(isForceClear, clearCacheKey)
    }
}
