/*
 * Shows the forum posts for one tag, either newest or hottest depending on the type argument, on
 * top of ForumListFragment's paging. Tag and type come from the arguments built by newInstance and
 * are read in onCreate, and every later step branches on them. Pages are fetched from Api 20 at a
 * time. Only the newest view mixes in queued posts and reacts to post-creation events from RxBus,
 * which is registered once the view is ready and unregistered before it is destroyed.
 */
package com.zenmeza.beautytouch.ui.forum

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.ui.forum.sync.ForumPostQueueManager
import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.data.model.ListResult
import com.zenmeza.common.ui.CreateForumPostEvent
import javax.inject.Inject
import retrofit2.Response
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import unnamed.EventTracker
import io.reactivex.Observable
import unnamed.UserHelper
import unnamed.ViewIds
import unnamed.contentVisitor

class ForumTagListFragment : ForumListFragment() {

    companion object {

        const val KEY_TAG = "tag"
        const val KEY_TYPE = "type"

        fun newInstance(tag: String, type: String): ForumTagListFragment {
            val f = ForumTagListFragment()
            val bundle = Bundle()
            bundle.putString(KEY_TAG, tag)
            bundle.putString(KEY_TYPE, type)
            f.arguments = bundle
            return f
        }
    }

    @Inject
    lateinit var api: Api

    @Inject
    lateinit var component: UserHelper

    @Inject
    lateinit var forumPostQueueManager: ForumPostQueueManager

    private var tag: String? = null
    private var type: String? = null

    override fun onPageRequested(page: Int) {
        // Without a tag nothing is logged; page 1 counts as a category click, and later pages
        // count as exposures.
        tag?.let {
            when (page) {
                1 -> {
                    EventTracker.logCategoryClick(it)
                }
                else -> {
                    EventTracker.logCategoryExpose(it)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentVisitor.visit(this)
        tag = arguments?.getString(KEY_TAG)
        type = arguments?.getString(KEY_TYPE)
    }

    override fun getScreenName(): String {
        return "ForumTagList"
    }

    /**
     * Returns null, so no posts are supplied up front.
     */
    override val initialPosts: List<ForumPost>? get() {
        return null
    }


    override fun createAdapter(pageIndex: Int): ForumPostAdapter {
        // Any type other than "new_forum_tag", including null, is treated as the hot list.
        return ForumPostAdapter(showComment = false, type = if (type == "new_forum_tag") "tag_new" else "tag_hot")
    }

    override val pendingPosts: List<ForumPost> get() {
        // Posts from the queue manager are merged only into the newest list, and only when a tag
        // is set.
        if (type != "new_forum_tag") {
            return emptyList()
        }
        return tag?.let {
            forumPostQueueManager.getPostsByTag(it)
        } ?: emptyList()
    }

    /**
     * pageSize is ignored and 20 is always requested; a null tag yields null instead of a request.
     */
    override fun requestPage(page: Int, pageSize: Int): Observable<Response<ListResult<ForumPost>>>? {
        return when (type) {
            "new_forum_tag" -> {
                tag?.let {
                    api.postsTagList(page, 20, it)
                }
            }
            else -> {
                tag?.let {
                    api.postsHotTagList(page, 20, it)
                }
            }
        }
    }

    override fun cachePosts(cache: List<ForumPost>) {

    }

    @Subscribe
    fun onCreatePost(event: CreateForumPostEvent) {
        // Events are ignored when there is no tag, and when neither the post's localTag nor its
        // tag content equals this tag.
        if (tag.isNullOrBlank()) {
            return
        }
        if (event.forumPost.localTag != tag && event.forumPost.tag?.content != tag) {
            return
        }
        // Only the newest list reacts. An uploaded post replaces the entry with the same
        // preventRepeatUUid, while a post not yet uploaded is added through updatePost and the
        // list scrolls to the top to show it.
        if (type == "new_forum_tag") {
            if (event.isUploaded) {
                adapter?.updateMatching({ this is ForumPost && this.preventRepeatUUid == event.forumPost.preventRepeatUUid }, event.forumPost)
            } else {
                updatePost(event.forumPost)
                requireView().findViewById<RecyclerView>(ViewIds.rvList).scrollToPosition(0)
            }
        }
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Registering here and unregistering in onDestroyView ties event delivery to the view's
        // lifetime, so onCreatePost can call requireView.
        RxBus.get().register(this)
    }

    override fun onDestroyView() {
        // Unregistering before super stops events from arriving while the view is torn down.
        RxBus.get().unregister(this)
        super.onDestroyView()
    }

}
