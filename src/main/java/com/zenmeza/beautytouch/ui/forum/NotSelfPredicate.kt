/*
 * Wraps a post author as a check that is true when the author's id differs from the signed-in
 * user's id.
 */
package com.zenmeza.beautytouch.ui.forum

import com.zenmeza.common.data.model.PostUser
import unnamed.CurrentUserHolder

internal class NotSelfPredicate(private val user: PostUser) : (() -> Boolean) {
    override fun invoke(): Boolean {
        return isNotSelf()
    }

    private fun isNotSelf(): Boolean {
        return CurrentUserHolder.userComponent.userId != user.id
    }
}
