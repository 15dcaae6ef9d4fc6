/*
 * Shows the forum header's current ad banner and a row of category cells. At construction it
 * renders whatever was cached on disk. refresh() then fetches both lists from the api, writes them
 * back under the same cache keys and renders them again. Banner rendering and cell building write
 * into views that are inflated once in init. After the category cells are rebuilt, the container's
 * visibility is tied to whether it has any children.
 */
package com.zenmeza.beautytouch.ui.forum

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.ui.article.bindBanner
import com.zenmeza.common.data.model.BannerBean
import com.zenmeza.framework.http.subscribeNoContext
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_forum_head_layout.view.*
import unnamed.AdjustTracker
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AppNavigator
import unnamed.DiskCache
import unnamed.Logger2 as Logger
import unnamed.PostCellTag
import unnamed.TimeFormatter
import unnamed.addFragmentFromContext
import unnamed.bindVisibility
import unnamed.dpToPx
import unnamed.getAppComponent
import unnamed.setThrottledClickListener

class ForumHotHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Filled by getAppComponent().inject(this) in init, so neither field may be read before that
     * call.
     */
    @Inject
    lateinit var api: Api
    @Inject
    lateinit var cacheManager: DiskCache

    /**
     * Calls cellPostBanners with 1 and 20 and passes only a success handler. Non-null data is
     * cached before rendering, so the next construction shows the same banners; null data leaves
     * the views unchanged.
     */
    private fun getCellPostBanners() {
        api.cellPostBanners(1, 20)
            .subscribeNoContext({
                it.data.data?.let { data ->
                    cacheManager.putList("cell_post_banner", data)
                    setForumAdBanners(data)
                }
            })
    }

    /**
     * A null list changes nothing. Any exception, such as a parse failure, is logged and hides
     * both ad views.
     */
    private fun setForumAdBanners(list: List<BannerBean>?) {
        try {
            if (list != null) {
                // first banner whose start/end window contains the current time
                var currentBanner: BannerBean? = null
                for (banner in list) {
                    val startDate = banner.startTime?.run { TimeFormatter.parseUtc(this) }
                    val endDate = banner.endTime?.run { TimeFormatter.parseUtc(this) }
                    // A banner missing either time is skipped. Both bounds are inclusive: start
                    // 10:00, end 12:00 and now 11:00 picks it, and the loop stops at the first
                    // match.
                    if (startDate != null && endDate != null) {
                        val now = System.currentTimeMillis()
                        if (startDate.time <= now && now <= endDate.time) {
                            currentBanner = banner
                            break
                        }
                    }
                }

                // If no banner matches, visibility is not touched, so the views keep whatever
                // state they had before.
                currentBanner?.let { bean ->
                    tvAdv.visibility = View.VISIBLE
                    ivAdv.visibility = View.VISIBLE

                    tvAdv.text = bean.desc
                    ivAdv.bindBanner(context, bean, context.dpToPx(128f).toInt())

                    // The show URL is tracked on every render, including the render from cache in
                    // init and the one after each refresh.
                    bean.showUrl?.let { AdjustTracker.trackUrl(it) }

                    // One shared lambda means a click on the text or on the image behaves the same
                    // way.
                    val clickListener = {
                        Analytics.track(context, AnalyticsEvent.club_adv_click)
                        bean.clickUrl?.let { url -> AppNavigator.openUrl(context, url) }
                    }
                    tvAdv.setThrottledClickListener { clickListener() }
                    ivAdv.setThrottledClickListener { clickListener() }
                }
            }
        } catch (e: Exception) {
            Logger.logThrowable(e)
            tvAdv.visibility = View.GONE
            ivAdv.visibility = View.GONE
        }
    }

    /**
     * Both the success and error handlers re-check container visibility, so a failed request still
     * updates it. Fetched tags are cached before they are rendered.
     */
    private fun loadCellForumTags() {
        api.getCellForumTags().subscribeNoContext({ result ->
            result.data.data?.let { data ->
                cacheManager.putList("cache_key_forum_cell_tags", data)
                populateCellTags(data)
            }
            waitForKindChildren()
        }, {
            waitForKindChildren()
        })
    }

    private fun waitForKindChildren() {
        forumKindContainer?.bindVisibility {
            (forumKindContainer?.childCount ?: 0) > 0
        }
    }

    /**
     * Inflation must come first so the synthetic view references resolve, and injection must come
     * before restoreFromCache because that call reads cacheManager.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_forum_head_layout, this)
        getAppComponent().inject(this)

        restoreFromCache()
    }

    private fun restoreFromCache() {
        setForumAdBanners(cacheManager.getList("cell_post_banner", BannerBean::class.java))

        cacheManager.getList("cache_key_forum_cell_tags", PostCellTag::class.java)?.let {
            populateCellTags(it)
        }
        waitForKindChildren()
    }

    fun refresh() {
        getCellPostBanners()
        loadCellForumTags()
    }

    /**
     * An empty list returns early, so existing cells stay instead of being cleared. Only tags
     * whose isRecommend() is exactly false get a cell.
     */
    private fun populateCellTags(list: List<PostCellTag>) {
        if (list.isEmpty()) return
        // Old cells are removed first so that a refresh replaces the row instead of appending to
        // it.
        forumKindContainer.removeAllViews()
        for (i in list) {
            if (i.isRecommend() == false) {
                val cellView = ForumClassifyItem(context)
                cellView.setData(i)
                forumKindContainer.addView(cellView)
                cellView.setThrottledClickListener {
                    Analytics.track(context, AnalyticsEvent.club_classify)
                    // Each listener captures its own tag i, so the opened fragment matches the
                    // tapped cell.
                    context?.addFragmentFromContext(ForumKindFragment.newInstance(i))
                }
            }
        }
    }
}
