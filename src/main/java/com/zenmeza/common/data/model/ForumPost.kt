/*
 * Defines a forum post model that Gson fills from JSON by the serialized names and that Android
 * can pass between components as a Parcelable. The parcel constructor and writeToParcel must
 * handle fields in exactly the same order. A post can hold another ForumPost, and that nested post
 * is parceled with the same code. The two @Transient upload flags are excluded from Gson by
 * default and are not written to the parcel, so they are always false after a round trip.
 * toUploadBody turns a post into the body used to upload it.
 */
package com.zenmeza.common.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Gson and callers can build a post with only some fields set.
 */
data class ForumPost(
    @SerializedName("id")
    override var id: String? = null,
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("collects_count")
    var collectsCount: Int = 0,
    @SerializedName("likes_count")
    var likesCount: Int = 0,
    @SerializedName("comments_count")
    override var commentsCount: Int = 0,
    @SerializedName("cell_post_kind_id")
    var cellPostKindId: String? = null,
    @SerializedName("view_times")
    var viewTimes: Int = 0,
    @SerializedName("share_times")
    var shareTimes: Int = 0,
    @SerializedName("is_anonymous")
    var isAnonymous: Boolean = false,
    @SerializedName("created_at")
    var createdAt: String? = null,
    @SerializedName("prevent_repeat_uuid")
    var preventRepeatUUid: String? = null,
    @SerializedName("is_liked")
    var isLiked: Boolean = false,
    @SerializedName("is_collected")
    var isCollected: Boolean = false,
    @SerializedName("is_commented")
    var isCommented: Boolean = false,
    @SerializedName("is_reported")
    var isReported: Boolean = false,
    @SerializedName("is_deleted")
    var isDeleted: Boolean = false,
    @SerializedName("share_page_url")
    var sharePageUrl: String? = null,
    @SerializedName("is_boutique")
    var isBoutique: Boolean = false,
    @SerializedName("post_details")
    var postDetails: List<Photo> = emptyList(),

    @SerializedName("post")
    var post: ForumPost? = null,
    @SerializedName("photos")
    var photos: List<Photo> = emptyList(),
    @SerializedName("videos")
    var videos: List<Photo> = emptyList(),
    @SerializedName("user")
    var user: PostUser? = null,
    @SerializedName("kind")
    var kind: String? = null,
    @SerializedName("localTag")
    var localTag: String? = null,
    @SerializedName("tag")
    var tag: ForumTag? = null,
    @SerializedName("create_from")
    var create_from: String? = null,
    @SerializedName("formatCreatedAt")
    var formatCreatedAt: String? = null,
    @SerializedName("from")
    var from: String? = null,
    @SerializedName("isShowCreateTime")
    var isShowCreateTime: Boolean = false,
    @Transient
    var uploadFail: Boolean = false,
    @Transient
    var uploading: Boolean = false
) : Parcelable, IPost {
    // Reads fields in the same order that writeToParcel writes them. Booleans come back as 1 ==
    // int, so any value other than 1 reads as false. The !! on the lists holds because
    // writeToParcel only receives non-null lists. The last two arguments reset uploadFail and
    // uploading to false.
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        1 == source.readInt(),
        source.readString(),
        source.readString(),
        1 == source.readInt(),
        1 == source.readInt(),
        1 == source.readInt(),
        1 == source.readInt(),
        1 == source.readInt(),
        source.readString(),
        1 == source.readInt(),
        source.createTypedArrayList(Photo.CREATOR)!!,
        source.readParcelable<ForumPost>(ForumPost::class.java.classLoader),
        source.createTypedArrayList(Photo.CREATOR)!!,
        source.createTypedArrayList(Photo.CREATOR)!!,
        source.readParcelable<PostUser>(PostUser::class.java.classLoader),
        source.readString(),
        source.readString(),
        source.readParcelable<ForumTag>(ForumTag::class.java.classLoader),
        source.readString(),
        source.readString(),
        source.readString(),
        1 == source.readInt(),
        false,
        false
    )

    override fun describeContents() = 0

    // Keep this order in step with the parcel constructor. Adding, removing or reordering a write
    // without the matching read shifts every later field.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(content)
        writeInt(collectsCount)
        writeInt(likesCount)
        writeInt(commentsCount)
        writeString(cellPostKindId)
        writeInt(viewTimes)
        writeInt(shareTimes)
        // Booleans are stored as 1 or 0 ints, which the constructor decodes with 1 == readInt().
        writeInt((if (isAnonymous) 1 else 0))
        writeString(createdAt)
        writeString(preventRepeatUUid)
        writeInt((if (isLiked) 1 else 0))
        writeInt((if (isCollected) 1 else 0))
        writeInt((if (isCommented) 1 else 0))
        writeInt((if (isReported) 1 else 0))
        writeInt((if (isDeleted) 1 else 0))
        writeString(sharePageUrl)
        writeInt((if (isBoutique) 1 else 0))
        writeTypedList(postDetails)
        // A null post is allowed here and reads back as null. A non-null post is written through
        // its own writeToParcel.
        writeParcelable(post,0)
        writeTypedList(photos)
        writeTypedList(videos)
        writeParcelable(user, 0)
        writeString(kind)
        writeString(localTag)
        writeParcelable(tag, 0)
        writeString(create_from)
        writeString(formatCreatedAt)
        writeString(from)
        writeInt((if (isShowCreateTime) 1 else 0))
    }

    // Copies the upload-related fields and keeps only the photos' fileKey values. For example,
    // three photos whose keys are "a", null and "b" give the list ["a", "b"]. videos and
    // postDetails are not included.
    @ExperimentalStdlibApi
    fun toUploadBody() = UploadForumPostBody(
            this.isAnonymous,
            this.cellPostKindId ,
            this.content,
            this.preventRepeatUUid,
        this.localTag,
            buildList {
                // Keeps photo order, and a null key is skipped rather than failing.
                photos.forEach {
                    it.fileKey?.let {
                        add(it)
                    }
                }
            }
        )

    companion object {
        // These values are public to read, but the private setters mean only this class can change
        // them.
        var KIND_POST_RICH_TEXT = "rich_text"
            private set
        var KIND_POST_COMMON = "common"
            private set
        var TOPIC_UPLOAD_FAIL = -1
            private set
        var TOPIC_UPLOAD_FAIL_DEL = -2
            private set
        val TOPIC_UPLOAD_NO = 0
        var TOPIC_UPLOADING = 1
            private set

        // @JvmField exposes CREATOR as a static field, which is how Android's Parcelable mechanism
        // finds the factory for this class.
        @JvmField
        val CREATOR: Parcelable.Creator<ForumPost> = object : Parcelable.Creator<ForumPost> {
            override fun createFromParcel(source: Parcel): ForumPost = ForumPost(source)
            override fun newArray(size: Int): Array<ForumPost?> = arrayOfNulls(size)
        }

        // Builds the post through the same parcel constructor as CREATOR.createFromParcel.
        fun createFromParcel(parcel: Parcel): ForumPost = ForumPost(parcel)

        // Returns an array of the given size with every slot null.
        fun newArray(size: Int): Array<ForumPost?> = arrayOfNulls(size)
    }
}
