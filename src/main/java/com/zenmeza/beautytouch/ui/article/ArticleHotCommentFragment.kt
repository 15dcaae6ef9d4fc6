/*
 * Lists an article's hot comments by filling in the hooks of BaseListFragment<Article>.
 * newInstance packs the article id and an optional Article into the arguments, and onCreate
 * injects forumApi and reads both back. The overrides then draw on those two fields. fetchComments
 * pages through getArticleHotComments, while the separate hot-comment request and the all-comment
 * header are both turned off by returning null.
 */
package com.zenmeza.beautytouch.ui.article

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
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
import unnamed.CommentHeader
import unnamed.ResourceUtils
import com.zenmeza.framework.http.bindLifecycle
import io.reactivex.Observable

class ArticleHotCommentFragment : BaseListFragment<Article>() {

    companion object Factory {
        /**
         * The "data" entry is written only for a non-null post, so a fragment made from an id
         * alone leaves article null and loadPost has to fetch it.
         */
        fun newInstance(id: String, post: Article? = null): ArticleHotCommentFragment {
            val arguments = Bundle().apply {
                putString("id", id)
                if (post != null) {
                    putParcelable("data", post)
                }
            }
            return ArticleHotCommentFragment().apply { this.arguments = arguments }
        }
    }

    @Inject
    lateinit var forumApi: ForumApi

    private var articleId: String? = null

    private var article: Article? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper.getAppComponent().inject(this)
        articleId = arguments?.getString("id")
        article = arguments?.getParcelable("data")
    }

    override fun commentType(): CommentInputHelper.CommentType {
        return CommentInputHelper.CommentType.contents
    }

    override fun sourcePage(): String? {
        // Both this and the adapter's article id read the field, which loadPost never assigns, so
        // they stay null when no Article was passed in.
        return article?.kind?.key
    }

    override fun targetId(): String? {
        return articleId
    }

    override fun getScreenName(): String {
        return "ArticleHotComment"
    }

    /**
     * The post itself is ignored; the title is always the fixed hot-comment string.
     */
    override fun bindPost(post: Article) {
        setTitle(ResourceUtils.getString(R.string.hot_comment_title))
    }

    override fun createAllCommentHeader(totalNum: Int): CommentHeader? {
        return null
    }

    override fun createAdapter(pool: RecyclerView.RecycledViewPool, dp2px: Int): CommentAdapter {
        return CommentAdapter(pool, dp2px, article?.id)
    }

    override fun fetchComments(id: String, page: Int, pageSize: Int):
            Observable<Response<ListResult<Comment>>> {
        return forumApi.getArticleHotComments(id, page, pageSize)
    }

    override fun fetchHotComments(id: String, page: Int, pageSize: Int): Observable<Response<ListResult<Comment>>>? {
        return null
    }

    /**
     * A passed-in Article is handed back at once with no request. Otherwise the detail is fetched,
     * and a failed request reports null. The Boolean is false on every path.
     */
    override fun loadPost(id: String, callback: (Article?, Boolean) -> Unit) {
        if (article != null) {
            callback(article, false)
        } else {
            forumApi.getContentsDetail(id)
                .bindLifecycle(this)
                .subscribeNoContext(
                    success = {
                        callback(it.data.data, false)
                    },
                    error = {
                        callback(null, false)
                    })
        }
    }
}
