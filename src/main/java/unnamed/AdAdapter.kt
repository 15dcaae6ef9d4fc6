/*
 * Mixes native ad slots into a paged list at positions taken from remote config. setAdData stores
 * the ads manager, fills adCache with placeholder AdsBase.Defaults at each slot position, then
 * installs an item provider. setExtraItemProvider wraps that provider so its own items come first
 * and adCache fills the gaps. getItemViewType and createItemViewHolder accept only the ad type and
 * throw for anything else, while bindItem silently skips non-ad holders and items.
 */
package unnamed

import unnamed.Logger2 as Logger
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.adlibrary.OmNativeAdView
import com.meltatec.hayaa.R

open class AdAdapter<T : Any>(clazz: Class<T>) : PageLoadBase<T>(20,clazz) {
    private var adData: ArticleListAdsManager? = null

    private var extraItemProvider: ItemAccessor? = null
    
    /**
     * Read once when the adapter is built, while start position and count are re-read on each
     * setAdData call.
     */
    private val adInterval: Int = AdConfigManager.adRemoteConfig.adDisplayFrequency
    
    /**
     * 支持广告 [广告本身出现的位置(list realPosition)]to[广告对象nativeAd] 的缓存
     * **/
    private var adCache: MutableMap<Int, AdsBase.Defaults> = linkedMapOf<Int, AdsBase.Defaults>()

    /**
     * Holds the last loop counter, adMaxCount - 1, not a list position; with a count of zero it
     * keeps its previous value.
     */
    private var maxAdIndex: Int = 0

    fun foreEachDataItem(refresh: Boolean = false, block: (any: Any) -> Unit) {
        this.items.forEach(block)
        if (refresh) {
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(item: Any?): Int {
        if (item is AdsBase.Defaults) {
            return R.layout.item_ad_layout
        } else {
            throw IllegalStateException("item ${item?.javaClass} not handle")
        }
    }


    fun setAdData(data: ArticleListAdsManager?) {
        adData = data
        // 先更新缓存
        adCache.clear()
        val count = AdConfigManager.adRemoteConfig.adMaxCount
        for (i in 0 until count) {
            // Example: start 3, interval 5 and count 3 give slots at 3, 8 and 13, and maxAdIndex
            // ends at 2.
            val index = i * adInterval + AdConfigManager.adRemoteConfig.adStartPosition
            adCache[index] = AdsBase.Defaults()
            maxAdIndex = i
        }
        Logger.logVerbose(
            TAG,
            "Max Ad index in list = $maxAdIndex"
        )
        // 如果没有设置过，用默认的对象
        setExtraItemProvider(extraItemProvider ?: NoExtraItemProvider())
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            R.layout.item_ad_layout -> {
                AdViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            }
            else -> throw IllegalStateException("view type $viewType not handle")
        }

    final override fun setExtraItemProvider(extraItemProvider: ItemAccessor) {
        this.extraItemProvider = extraItemProvider
        // The raw provider is stored but the base class gets a wrapper, so passing
        // this.extraItemProvider again from setAdData never stacks wrappers; an index with neither
        // a provider item nor a slot yields null.
        super.setExtraItemProvider(object : ItemAccessor {
            override fun getItem(index: Int): Any? = extraItemProvider.getItem(index) ?: adCache[index]
        })
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, item: Any?, position: Int) {
        if(holder is AdViewHolder) {
            if(item is AdsBase.Defaults) {
                holder.bindAd(item, adData)
            }
        }
    }

    override fun onLoadMore() {

    }


    private class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The placeholder is ignored: every slot shows the manager's single adsController, and the
         * row is hidden when there is none.
         */
        fun bindAd(nativeAdHolder: AdsBase.Defaults, adsManager: ArticleListAdsManager?) {
            runSafely {
                val bean = adsManager?.adsController
                if (bean != null) {
                    itemView.findViewById<OmNativeAdView>(R.id.adView).setOmNativeAdBean(
                        bean
                    )
                    itemView.tag = bean.getAdId()
                    itemView.visibility = View.VISIBLE
                } else {
                    itemView.visibility = View.GONE
                }
            }
        }

    }

    companion object {
        private const val TAG = "FBAdAdapter_TAG"
    }
}
