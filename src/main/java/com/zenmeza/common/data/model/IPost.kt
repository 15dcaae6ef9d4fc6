/*
 * Shared contract for posts with a nullable id and a mutable comment count.
 */
package com.zenmeza.common.data.model

interface IPost {
    var id: String?

    var commentsCount: Int
}
