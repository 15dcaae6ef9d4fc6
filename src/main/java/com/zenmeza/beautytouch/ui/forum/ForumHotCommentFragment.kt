/*
 * Shows a screen that lists only a forum post's hot comments, by filling in the hooks of
 * BaseListFragment<ForumPost>. The post id, and the post itself if it is already loaded, travel
 * through fragment arguments from newInstance to onCreate. targetId hands the id to the base
 * class, and fetchComments pages through getForumPostHotComments. loadPost reuses the passed post
 * before it asks the network. fetchHotComments and createAllCommentHeader return null, so no
 * separate hot section or all-comments header is supplied.
 */
package com.zenmeza.beautytouch.ui.forum

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.ForumApi
import com.zenmeza.beautytouch.ui.common.BaseListFragment
import com.zenmeza.beautytouch.ui.common.CommentAdapter
import com.zenmeza.beautytouch.ui.widget.CommentInputHelper
import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.data.model.ListResult
import com.zenmeza.framework.http.subscribeNoContext
import javax.inject.Inject
import retrofit2.Response
import unnamed.AppHelper
import unnamed.Comment
import unnamed.CommentHeader
import unnamed.ResourceUtils
import unnamed.bindToLifecycle
import io.reactivex.Observable

class ForumHotCommentFragment : BaseListFragment<ForumPost>() {
    companion object {
        fun newInstance(id: String, post: ForumPost?): ForumHotCommentFragment {
            val args = Bundle()
            args.putString("id", id)
            // The post is optional; without it, loadPost fetches the detail by id instead.
            if (post != null) {
                args.putParcelable("data", post)
            }
            val fragment = ForumHotCommentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var forumApi: ForumApi

    private var postId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before any hook touches forumApi.
        AppHelper.getAppComponent().inject(this)

        postId = arguments?.getString("id")
        // Storing the passed post lets loadPost skip the network and gives createAdapter its
        // post?.id.
        post = arguments?.getParcelable("data")
    }

    override fun commentType(): CommentInputHelper.CommentType = CommentInputHelper.CommentType.posts

    override fun targetId(): String? = postId

    override fun sourcePage(): String {
        return "topic"
    }

    override fun createAllCommentHeader(position: Int): CommentHeader? {
        return null
    }

    override fun bindPost(post: ForumPost) {
        setTitle(ResourceUtils.getStringRes(R.string.hot_comment_title))
    }

    override fun createAdapter(pool: RecyclerView.RecycledViewPool, pageSize: Int): CommentAdapter {
        // post?.id is null here when no post came through the arguments and none has been assigned
        // since.
        return CommentAdapter(pool, pageSize, post?.id)
    }

    override fun fetchComments(id: String, page: Int, pageSize: Int): Observable<Response<ListResult<Comment>>> {
        return forumApi.getForumPostHotComments(id, page, pageSize)
    }

    override fun fetchHotComments(id: String, page: Int, pageSize: Int): Observable<Response<ListResult<Comment>>>? {
        return null
    }

    override fun getScreenName(): String {
        return "ForumHotComment"
    }

    override fun loadPost(id: String, block: (ForumPost?, Boolean) -> Unit) {
        // A post from the arguments is returned at once with false, and the early return skips the
        // detail request.
        post?.let {
            block(it, false)
            return
        }
        forumApi.getForumPostDetail(id, "")
            .bindToLifecycle(this)
            .subscribeNoContext({
                block(it.data.data, false)
            }, {
                // A failed detail request still calls block, with a null post, so the caller
                // always gets an answer.
                block(null, false)
            })
    }
}
