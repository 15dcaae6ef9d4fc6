/*
 * Shows the comment list for one article on top of the shared list base class. newInstance stores
 * the article id and, when available, the article itself in the arguments, and onCreate injects
 * dependencies and reads both back. loadPost reuses the passed article or fetches its detail
 * through ForumApi. Comment pages and hot comment pages come from ForumApi with their parameters
 * passed through unchanged. bindPost sets the click callback that swaps in the hot comment screen.
 */
package com.zenmeza.beautytouch.ui.article

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.zenmeza.beautytouch.data.ForumApi
import com.zenmeza.beautytouch.ui.common.BaseListFragment
import com.zenmeza.beautytouch.ui.common.CommentAdapter
import com.zenmeza.beautytouch.ui.widget.CommentInputHelper
import com.zenmeza.common.data.model.Article
import com.zenmeza.common.data.model.ListResult
import com.zenmeza.framework.http.subscribeNoContext
import javax.inject.Inject
import retrofit2.Response
import unnamed.AppHelper
import unnamed.Comment
import unnamed.replaceFragment
import io.reactivex.Observable
import com.zenmeza.framework.http.bindLifecycle

class ArticleCommentFragment : BaseListFragment<Article>() {

    companion object {
        private const val KEY_ARTICLE_ID = "article_id"
        private const val KEY_ARTICLE = "article"
        /**
         * The article is optional: when it is null only the id is stored, and loadPost then has to
         * request the post from the network.
         */
        fun newInstance(articleId: String, simpleArticle: Article?): ArticleCommentFragment {
            val args = Bundle().apply {
                putString(KEY_ARTICLE_ID, articleId)
                if (simpleArticle != null) {
                    putParcelable(KEY_ARTICLE, simpleArticle)
                }
            }
            val fragment = ArticleCommentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var forumApi: ForumApi

    private var article: Article? = null
    private var articleId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs before the arguments are read and before loadPost can touch forumApi,
        // which would otherwise be uninitialized.
        AppHelper.getAppComponent().inject(this)

        article = arguments?.getParcelable(KEY_ARTICLE)
        articleId = arguments?.getString(KEY_ARTICLE_ID)
    }

    override fun getScreenName(): String = "ArticleComment"

    override fun targetId(): String? = articleId

    override fun commentType(): CommentInputHelper.CommentType = CommentInputHelper.CommentType.contents

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A passed-in article answers at once with no request; otherwise the detail is fetched and an
     * error yields a null article. The Boolean is false in all three paths.
     */
    override fun loadPost(id: String, callback: (Article?, Boolean) -> Unit) {
        if (article != null) {
            callback(article, false)
            return;
        }
        // The subscription is bound to this fragment through bindLifecycle.
        forumApi.getContentsDetail(id).bindLifecycle(this)
                .subscribeNoContext({
                    callback(it.data.data, false)
                }, {
                    callback(null, false)
                })
    }

    /**
     * Null when no article was passed in or the article has no kind.
     */
    override fun sourcePage(): String? = article?.kind?.key

    override fun createAdapter(pool: RecyclerView.RecycledViewPool, commentCount: Int): CommentAdapter {
        // The article id is null here unless the article came in the arguments.
        return CommentAdapter(pool, commentCount, article?.id).apply { setIdle() }
    }

    override fun fetchComments(id: String, commentId: Int, pageSize: Int): Observable<Response<ListResult<Comment>>> {
        return forumApi.getArticleComments(id, commentId, pageSize)
    }

    override fun fetchHotComments(id: String, commentId: Int, pageSize: Int): Observable<Response<ListResult<Comment>>> {
        return forumApi.getArticleHotComments(id, commentId, pageSize)
    }

    override fun bindPost(post: Article) {
        // The post parameter is not read; binding only installs the callback, whose argument is
        // handed to the hot comment fragment's factory.
        commentsClickCallback = {
            replaceFragment(ArticleHotCommentFragment.Factory.newInstance(it))
        }
    }

}
