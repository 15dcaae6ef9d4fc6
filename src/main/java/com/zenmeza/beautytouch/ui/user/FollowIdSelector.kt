/*
 * Function object that returns a PostUser's id, which may be null.
 */
package com.zenmeza.beautytouch.ui.user

import com.zenmeza.common.data.model.PostUser

object FollowIdSelector : (PostUser) -> String? {
    override fun invoke(it: PostUser): String? {
        return it.id
    }
}
