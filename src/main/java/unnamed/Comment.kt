/*
 * Holds a forum comment parsed from JSON through Gson field names and passed between Android
 * components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, with each boolean stored as an int of 1 or 0. Nested comments in
 * descendantComments, parent and root are written and rebuilt recursively through the same
 * CREATOR. Android rebuilds instances from a Parcel through CREATOR.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.data.model.PostUser

/**
 * The var fields can be changed after parsing; since this is a data class, such changes also
 * change equals and hashCode results.
 */
data class Comment constructor(
    @SerializedName("descendant_comments_count") var descendantCommentsCount: Int,
    @SerializedName("is_root_comment") val isRootComment: Boolean,
    @SerializedName("floor_num") val floorNum: Int,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("content") val content: String?,
    @SerializedName("likes_count") var likesCount: Int,
    @SerializedName("current_user_report_it") val currentUserReportIt: Boolean,
    @SerializedName("is_deleted") val isDeleted: Boolean,
    @SerializedName("is_anonymous") val isAnonymous: Boolean,
    @SerializedName("current_user_like_it") var isCurrentUserLikeIt: Boolean,
    @SerializedName("id") val id: String,
    @SerializedName("descendant_comments") var descendantComments: MutableList<Comment>?,
    @SerializedName("user") val user: PostUser?,
    @SerializedName("parent") val parent: Comment?,
    @SerializedName("root") val root: Comment?,
    @SerializedName("comment_kind") val commentKind: String?,
    @SerializedName("message_box_id") val messageBoxId: String?,
    @SerializedName("is_readed") var isReaded: Boolean,
    @SerializedName("is_landlord") val isLandlord: Boolean,
    @SerializedName("post") val post: ForumPost?
) : BaseReply(), Parcelable {

    /**
     * The read order must match writeToParcel field for field, because any change shifts every
     * later read. A null id read from the Parcel throws NullPointerException at the !!.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt() == 1,
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt() == 1,
        source.readInt() == 1,
        source.readInt() == 1,
        source.readInt() == 1,
        source.readString()!!,
        source.createTypedArrayList(CREATOR),
        source.readParcelable(PostUser::class.java.classLoader),
        source.readParcelable(Comment::class.java.classLoader),
        source.readParcelable(Comment::class.java.classLoader),
        source.readString(),
        source.readString(),
        source.readInt() == 1,
        source.readInt() == 1,
        source.readParcelable(ForumPost::class.java.classLoader)
    )

    /**
     * writeTypedList also writes a null descendantComments list, which createTypedArrayList reads
     * back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(descendantCommentsCount)
        dest.writeInt(if (isRootComment) 1 else 0)
        dest.writeInt(floorNum)
        dest.writeString(createdAt)
        dest.writeString(content)
        dest.writeInt(likesCount)
        dest.writeInt(if (currentUserReportIt) 1 else 0)
        dest.writeInt(if (isDeleted) 1 else 0)
        dest.writeInt(if (isAnonymous) 1 else 0)
        dest.writeInt(if (isCurrentUserLikeIt) 1 else 0)
        dest.writeString(id)
        dest.writeTypedList(descendantComments)
        dest.writeParcelable(user, 0)
        dest.writeParcelable(parent, 0)
        dest.writeParcelable(root, 0)
        dest.writeString(commentKind)
        dest.writeString(messageBoxId)
        dest.writeInt(if (isReaded) 1 else 0)
        dest.writeInt(if (isLandlord) 1 else 0)
        dest.writeParcelable(post, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Comment> = object : Parcelable.Creator<Comment> {
            override fun createFromParcel(source: Parcel): Comment {
                return Comment(source)
            }

            // Returns an array of the requested size holding only nulls.
            override fun newArray(size: Int): Array<Comment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
