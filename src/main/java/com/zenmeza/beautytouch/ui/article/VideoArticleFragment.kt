/*
 * Builds the screen in code: a full-width 16:9 player above a related-articles list that fills the
 * rest. An article passed in the arguments is bound at once; with only an id, the article is
 * fetched first and bound when it arrives. In both cases the related list is requested with the id
 * and the read is tracked. bindArticle configures the player and the adapter's article, and
 * onPause releases every player.
 */
package com.zenmeza.beautytouch.ui.article

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.ForumApi
import com.zenmeza.beautytouch.data.RecommendApi
import com.zenmeza.beautytouch.ui.videoview.BeautyTouchVideoView
import com.zenmeza.common.data.model.Article
import com.zenmeza.framework.http.bindLifecycle
import com.zenmeza.framework.http.subscribeNoContext
import javax.inject.Inject
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AppHelper
import unnamed.ArticleDetailPage
import unnamed.BaseFragment
import unnamed.UserHelper

/**
 * A video article: the player, the title with its author and like button, and the related videos.
 * Opened with the article (from a list) or only its id (deep link videos/<id>), then the article
 * is fetched. Starting the player registers the play (BeautyTouchVideoView).
 */
class VideoArticleFragment : BaseFragment() {
    @Inject
    lateinit var forumApi: ForumApi

    @Inject
    lateinit var recommendApi: RecommendApi

    @Inject
    lateinit var userHelper: UserHelper

    @Inject
    lateinit var articleDetailPage: ArticleDetailPage

    private var article: Article? = null
    private var videoView: BeautyTouchVideoView? = null
    /**
     * Lazy, so it is built after onCreate has injected articleDetailPage.
     */
    private val relatedAdapter by lazy { ArticleHeaderAdapter(articleDetailPage, "video_article") }
    /**
     * Stays true across view re-creation, so a fragment coming back from the back stack neither
     * requests nor adds related articles again.
     */
    private var relatedLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any use of an @Inject field, including the lazy relatedAdapter.
        AppHelper.getAppComponent().inject(this)
        // Null when the fragment was opened by id only.
        article = arguments?.getParcelable(KEY_ARTICLE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundResource(R.color.white)
        val player = BeautyTouchVideoView(context)
        // 16:9 across the screen width.
        root.addView(player, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.displayMetrics.widthPixels * 9 / 16))
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = relatedAdapter
        // A height of 0 with weight 1 makes the list take all the height the player leaves.
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        // Kept so that bindArticle can configure the player; it stays null until the view exists.
        videoView = player
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set on every view creation, because the click uses the current view's context.
        relatedAdapter.itemClickListener = { it.openArticle(view.context) }
        val loaded = article
        // The id comes from the article, otherwise from the arguments. With neither, the method
        // returns before loading or tracking anything.
        val id = loaded?.id ?: arguments?.getString(KEY_ARTICLE_ID) ?: return
        if (loaded != null) {
            bindArticle(loaded)
        } else {
            // A reply whose data is null leaves the screen without an article or a configured
            // player.
            forumApi.getContentsDetail(id).bindLifecycle(this).subscribeNoContext({
                it.data.data?.let { fetched ->
                    article = fetched
                    bindArticle(fetched)
                }
            })
        }
        // Checked before the request and again in the reply, so articles are added only once even
        // if a second request was sent before the first answered.
        if (!relatedLoaded) recommendApi.getDetailRecommendArticles("V", id).bindLifecycle(this).subscribeNoContext({
            if (!relatedLoaded) {
                relatedLoaded = true
                relatedAdapter.addArticles(it.data.data)
            }
        })
        // Tracked on every view creation, whichever way the article was obtained.
        Analytics.track(context, AnalyticsEvent.video_article_read, "id" to id)
    }

    private fun bindArticle(article: Article) {
        // Does nothing if the view is gone by the time a fetched article arrives.
        videoView?.apply {
            videoId = article.id
            recomId = article.recommendId
            docType = article.kind?.key
            play_from = "video_article"
            setUp(article.playUrl, article.title, 0)
        }
        relatedAdapter.setArticle(article)
        // Only position 0 is refreshed after the adapter receives the article.
        relatedAdapter.notifyItemChanged(0)
    }

    // Leaving the screen stops the player (the library keeps playing otherwise).
    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }

    override fun getScreenName(): String = "VideoArticle"

    companion object FACTORY {
        private const val KEY_ARTICLE = "article"
        private const val KEY_ARTICLE_ID = "article_id"

        /**
         * articleId defaults to the article's id. For example, newInstance(articleId = "x") stores
         * only the id and takes the fetch path.
         */
        fun newInstance(article: Article? = null, articleId: String? = article?.id): VideoArticleFragment =
            VideoArticleFragment().apply {
                arguments = Bundle().apply {
                    // The article is written only when it is non-null, so onCreate reads null for
                    // an id-only instance.
                    article?.let { putParcelable(KEY_ARTICLE, it) }
                    putString(KEY_ARTICLE_ID, articleId)
                }
            }
    }
}
