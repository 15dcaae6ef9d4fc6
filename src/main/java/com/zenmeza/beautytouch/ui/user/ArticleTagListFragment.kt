/*
 * Shows a paged article list for one tag, given through the fragment arguments when the fragment
 * is built by newInstance. onCreate reads the tag and attaches the ad manager to the adapter.
 * After that, the base class's list hooks (requestArticles, setupViews, onLoadMore) all branch on
 * that tag. Only "psychologicals" and "votes" map to an API call and a titled toolbar.
 */
package com.zenmeza.beautytouch.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.article.ArticleAdapter
import com.zenmeza.beautytouch.ui.article.BaseArticleListFragment
import com.zenmeza.common.data.model.Article
import com.zenmeza.common.data.model.ArticleListResult
import retrofit2.Response
import javax.inject.Inject
import unnamed.ArticleListAdsManager
import unnamed.EventTracker
import io.reactivex.Observable
import unnamed.ViewIds
import unnamed.contentVisitor

class ArticleTagListFragment : BaseArticleListFragment() {

    /**
     * lateinit, so it must be filled in before onCreate reads it when attaching ads to the
     * adapter, or the read throws.
     */
    @Inject lateinit var omNativeAdsArticleListManager: ArticleListAdsManager

    private val articleTagStore = ArticleAdapter("article_tag")

    companion object {

        fun newInstance(tag: String): ArticleTagListFragment {
            val bundle = Bundle()
            bundle.putString("tag", tag)
            val fragment = ArticleTagListFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentVisitor.visit(this)
        // A missing tag argument leaves this null, which makes requestArticles return null and
        // makes onLoadMore do nothing.
        tag = arguments?.getString("tag")
        adapter.setAdData(omNativeAdsArticleListManager)
    }

    private var tag: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // setupViews looks up ViewIds.toolbar in this layout, so the layout must contain that
        // view.
        return inflater.inflate(R.layout.fragment_psychology_test_layout, container, false)
    }

    override fun onArticleClicked(article: Article) {
        // Articles missing either an id or a kind are not tracked.
        val metaId = article.id ?: return
        val kind = article.kind ?: return
        EventTracker.trackAction("click", metaId, kind.key)
    }

    override fun shouldShowNewTip() = true

    override fun getScreenName() = "ArticleTagList"

    /**
     * The page size is fixed at 20. Any other tag, including null, returns null and no request is
     * made.
     */
    override fun requestArticles(page: Int, loadCache: Boolean): Observable<Response<ArticleListResult>>? {
        return when (tag) {
            "psychologicals" -> forumApi.getPsychologicalList(page, 20)
            "votes" -> forumApi.getVoteList(page, 20)
            else -> null
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        toolbar.setNavigationOnClickListener { goBack() }

        // An unrecognised tag is shown as the title as it stands, so a tag "x" gives the title
        // "x".
        toolbar.title = when (tag) {
            "psychologicals" -> getString(R.string.psychology_test_title)
            "votes" -> getString(R.string.vote_title)
            else -> tag
        }
    }

    /**
     * The getter returns the same adapter every time, so the ad data set in onCreate stays
     * attached.
     */
    override val adapter: ArticleAdapter
        get() = articleTagStore

    override val cacheKey: String?
        get() = null

    /**
     * Page 1 is logged as a category click and later pages as an exposure. Nothing is logged when
     * the tag is null.
     */
    override fun onLoadMore(page: Int) {
        val tag = this.tag ?: return
        if (page == 1) {
            EventTracker.logCategoryClick(tag)
        } else {
            EventTracker.logCategoryExpose(tag)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
