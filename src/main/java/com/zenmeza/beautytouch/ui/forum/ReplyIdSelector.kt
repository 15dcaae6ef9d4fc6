/*
 * Gives PagedDataList each reply's own id as its identity key, which may be null.
 */
package com.zenmeza.beautytouch.ui.forum

import com.zenmeza.common.data.model.ForumPost

object ReplyIdSelector : (ForumPost) -> String? {
    override fun invoke(it: ForumPost): String? = it.id
}
