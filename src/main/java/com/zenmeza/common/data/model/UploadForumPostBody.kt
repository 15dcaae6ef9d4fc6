/*
 * Body of a new forum post, with every property read-only and written by Gson under its snake_case
 * key. fileKeys is non-null, so a post without files needs an empty list.
 */
package com.zenmeza.common.data.model

import com.google.gson.annotations.SerializedName

class UploadForumPostBody(
    @SerializedName("is_anonymous") val isAnonymous: Boolean,
    @SerializedName("cell_post_kind_id") val cellPostKindId: String?,
    @SerializedName("content") val content: String?,
    @SerializedName("prevent_repeat_uuid") val preventRepeatUuid: String?,
    @SerializedName("tag") val tag: String?,
    @SerializedName("file_keys") val fileKeys: List<String>
)
