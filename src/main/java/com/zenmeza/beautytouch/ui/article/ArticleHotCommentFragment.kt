package com.zenmeza.beautytouch.ui.article

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.ForumApi
import com.zenmeza.beautytouch.ui.common.BaseCommentListFragment
import com.zenmeza.beautytouch.ui.common.CommentAdapter
import com.zenmeza.beautytouch.ui.widget.CommentInputHelper
import com.zenmeza.common.data.model.Article
import com.zenmeza.common.data.model.ListResult
import com.zenmeza.framework.http.subscribeWithoutContext
import javax.inject.Inject
import retrofit2.Response
import unnamed.AppHelper
import unnamed.Comment
import unnamed.FooterItem
import unnamed.ResourceUtils
import unnamed.bindLifecycle
import unnamed.km1

class ArticleHotCommentFragment : BaseCommentListFragment<Article>() {

    companion object Factory {
        /**
         * When post is given, loadDetail uses it and makes no detail request.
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
        // Injected before any request is made.
        AppHelper.getAppComponent().inject(this)
        articleId = arguments?.getString("id")
        article = arguments?.getParcelable("data")
    }

    override fun getCommentType(): CommentInputHelper.CommentType {
        return CommentInputHelper.CommentType.contents
    }

    override fun getCacheKey(): String? {
        // Null when no article was passed in arguments.
        return article?.kind?.key
    }

    override fun getTargetId(): String? {
        return articleId
    }

    override fun getScreenName(): String {
        return "ArticleHotComment"
    }

    override fun onArticleLoaded(post: Article) {
        title = ResourceUtils.getString(R.string.hot_comment_title)
    }

    override fun createEmptyFooter(page: Int): FooterItem? {
        // An empty hot list shows no footer.
        return null
    }

    override fun createAdapter(pool: RecyclerView.RecycledViewPool, dp2px: Int): CommentAdapter? {
        // The article id is null when only the id was passed.
        return CommentAdapter(pool, dp2px, article?.id)
    }

    override fun requestComments(id: String, page: Int, pageSize: Int):
            km1<Response<ListResult<Comment>>>? {
        return forumApi.getArticleHotComments(id, page, pageSize)
    }

    override fun requestSecondaryComments(id: String, page: Int, pageSize: Int): km1<Response<ListResult<Comment>>>? {
        // Hot comments have no secondary list.
        return null
    }

    override fun loadDetail(id: String, callback: (Article?, Boolean) -> Unit) {
        // The second callback argument is always false here.
        if (article != null) {
            callback(article, false)
        } else {
            forumApi.getContentsDetail(id)
                .bindLifecycle(this)
                .subscribeWithoutContext(
                    onNext = {
                        callback(it.data.data, false)
                    })
        }
    }
}
