/*
 * Configures a post adapter with comments and likes on and user, time, content and tags off, the
 * menu set by the constructor flag, and supplies its own empty-state hint, icon and action text.
 */
package com.zenmeza.beautytouch.ui.forum

import com.meltatec.hayaa.R

class SendForumEmptyState(showMenu: Boolean) : ForumPostAdapter(
    showComment = true,
    type = "other"
) {
    /**
     * These setters run after the superclass constructor, so they override its defaults.
     */
    init {
        setShowMenu(showMenu)
        setShowUser(false)
        setShowLike(true)
        setShowTime(false)
        setShowContent(false)
        setShowTags(false)
    }

    override fun getNormalHintText(): Int {
        return R.string.no_data_send_forum
    }

    override fun getNormalIconRes(): Int {
        return R.drawable.ic_no_data_send_forum
    }

    override fun getRefreshActionText(): Int {
        return R.string.go_to_send
    }
}
