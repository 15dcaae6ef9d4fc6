/*
 * A video player that reports each playback start. With a videoId set, it registers the play
 * through forumApi and, if docType is also set, sends a tracking action with the recommendation
 * fields. An analytics event tagged with play_from is logged on every start, so callers set these
 * properties before playback begins.
 */
package com.zenmeza.beautytouch.ui.videoview

import android.content.Context
import android.util.AttributeSet
import com.zenmeza.beautytouch.data.ForumApi
import com.zenmeza.beautytouch.data.RecommendApi
import com.zenmeza.framework.http.subscribeNoContext
import javax.inject.Inject
import unnamed.AppHelper
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.BaseActivity
import cn.jzvd.JzvdStd
import unnamed.EventTracker
import unnamed.bindToLifecycle

class BeautyTouchVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : JzvdStd(context, attrs) {
    var videoId: String? = null
    var recomId: String? = null
    var pdRecom: String? = null
    var dtRecom: String? = null
    var docType: String? = null
    @Inject
    lateinit var forumApi: ForumApi

    @Inject
    lateinit var recommendApi: RecommendApi

    var play_from:String = "article_list"
    init {
        // Injection runs in init so forumApi is ready before startVideo can run.
        AppHelper.getAppComponent().inject(this)
    }

    override fun startVideo() {
        super.startVideo()
        // Without a videoId no play is registered, but the analytics event below is still logged.
        videoId?.let { vid ->
            forumApi.registerPlayVideo(vid).bindToLifecycle(context as BaseActivity)
                .subscribeNoContext({})

            docType?.let { EventTracker.trackAction("play", vid,it, recomId, dtRecom, pdRecom) }
        }
        Analytics.logEvent(context, AnalyticsEvent.video_play, Pair("from", play_from))
    }

    companion object
}
