/*
 * Lists forum posts. A post gets its own row layout when ForumImagesLayout reports an image view
 * type; other items are left to the KolAdapter base. Each bound post gets a new PostItemViewModel
 * and ForumPostActions, built from the adapter's show flags and the type given at construction.
 * Subclasses change those flags through the protected setters. Rows are keyed by post id, or by
 * preventRepeatUUid when the id is null, and update uses the same key to replace a row or else add
 * the post.
 */
package com.zenmeza.beautytouch.ui.forum

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.widget.BindingViewHolder
import com.zenmeza.common.data.model.ForumPost
import unnamed.ForumPostBindingBase
import unnamed.KolAdapter

open class ForumPostAdapter(private val showComment: Boolean = true, type: String) :
    KolAdapter<ForumPost>("forum", ForumPost::class.java) {

    /**
     * Passed as the view model's type and as the actions' source for every bound post.
     */
    private val forumType = type
    /**
     * Defaults: like and menu hidden, user, time, content and tags shown, until a subclass changes
     * them.
     */
    private var showLike = false
    private var showUser = true
    private var showTime = true
    private var showContent = true
    private var showTags = true
    private var showMenu = false

    init {
        // The key is the post id when present, otherwise preventRepeatUUid. Non-post items get a
        // null key.
        setIdExtractor {
            if (it is ForumPost) {
                it.id ?: it.preventRepeatUUid
            } else {
                null
            }
        }
    }

    protected fun setShowMenu(show: Boolean) {
        showMenu = show
    }

    protected fun setShowTime(show: Boolean) {
        showTime = show
    }

    protected fun setShowContent(show: Boolean) {
        showContent = show
    }

    protected fun setShowTags(show: Boolean) {
        showTags = show
    }


    protected fun setShowLike(show: Boolean) {
        showLike = show
    }

    protected fun setShowUser(show: Boolean) {
        showUser = show
    }


    class ForumPostViewHolder(view: View) : BindingViewHolder<ForumPostBindingBase>(view)

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * Only view types that ForumImagesLayout recognises get the post layout; all others come
         * from the base.
         */
        return if (ForumImagesLayout.isImageViewType(viewType)) {
            ForumPostViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_forum_item_view,
                    parent,
                    false
                )
            )
        } else {
            super.createItemViewHolder(parent, viewType)
        }
    }

    override fun getItemViewType(item: Any?): Int {
        // For posts, ForumImagesLayout derives the view type from the post itself.
        return when (item) {
            is ForumPost -> ForumImagesLayout.getViewType(item)
            else -> super.getItemViewType(item)
        }
    }

    override fun bindItem(viewHolder: RecyclerView.ViewHolder, item: Any?, position: Int) {
        // Both the holder and the item must be post types; otherwise only the base binding below
        // runs.
        if (viewHolder is ForumPostViewHolder) {
            if (item is ForumPost) {
                // 16 and 13 are the layout's data-binding variable ids
                viewHolder.binding?.run {
                    setVariable(
                        16,
                        PostItemViewModel().apply {
                            this.post.value = item
                            setType(forumType)
                            this.userVisible.value = showUser
                            this.likeVisible.value = showLike
                            this.commentVisible.value = showComment
                            this.shareVisible.value = true
                            this.deleteVisible.value = showMenu
                        })
                    notifyPropertyChanged(16)
                }
                viewHolder.binding?.run {
                    setVariable(13, ForumPostActions().apply {
                        this.post = item
                        this.canComment = showTime
                        this.canShare = showContent
                        this.canZan = showTags
                        this.source = forumType
                    })
                    notifyPropertyChanged(13)
                }
                // Applies the new variables right away rather than waiting for the next frame.
                viewHolder.binding?.executePendingBindings()

            }
        }
        // The base binding runs after this for every holder, post or not.
        super.bindItem(viewHolder, item, position)
    }

    /** Shows the post in place of the row with its key, or on top of the list when there is none. */
    fun update(post: ForumPost) {
        // Matches on the same key as the id extractor. For example, a post with a null id and uuid
        // "u1" replaces the row whose id, or uuid when that id is null, is "u1".
        if (!updateMatching({ this is ForumPost && (id ?: preventRepeatUUid) == (post.id ?: post.preventRepeatUUid) }, post)) add(post)
    }

    fun add(post: ForumPost) {
        setData(listOf(post))
        notifyTopChanged()
    }

    /** Puts the post in place of the first row that matches; false when none does. */
    fun updateMatching(match: Any?.() -> Boolean, post: ForumPost): Boolean {
        // Only the first match is replaced; any later rows with the same key stay as they are.
        val index = items.indexOfFirst { it.match() }
        if (index < 0) return false
        items[index] = post
        notifyItemsChanged()
        return true
    }

    override fun getLoadingIconRes(): Int = R.drawable.ic_loading_forum

    /**
     * Load more is always enabled for this adapter and its subclasses.
     */
    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

}
