/*
 * Holds a forum tag's detail as parsed from JSON by Gson, using the @SerializedName keys. The same
 * object can be passed through an Android Parcel. The Parcel constructor and writeToParcel have to
 * read and write the eleven fields in the same order, because a Parcel holds only values and no
 * field names. CREATOR is what the framework uses to rebuild instances.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * followIt is a var, so it can be changed after parsing. All other fields are read-only.
 */
data class ForumTagDetailData(
    @SerializedName("content")
    val content: String?,
    @SerializedName("logo")
    val logo: String?,
    @SerializedName("logo_webp")
    val logoWebp: String?,
    @SerializedName("desc")
    val desc: String?,
    @SerializedName("posts_count")
    val postsCount: Int,
    @SerializedName("app_cell_post_kind_id")
    val cellPostKindId: String?,
    @SerializedName("redirect_url")
    val redirectUrl: String?,
    @SerializedName("list_redirect_url")
    val listRedirectUrl: String?,
    @SerializedName("current_user_follow_it")
    var followIt: Boolean?,
    @SerializedName("last_post_time")
    val lastPostTime: String?,
    @SerializedName("share_page_url")
    val sharePageUrl: String?
) : Parcelable {
    /**
     * Reads the fields back in writeToParcel's order. A field moved in one method but not the
     * other would shift every later value. followIt is read with readValue, so a stored null comes
     * back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(logo)
        parcel.writeString(logoWebp)
        parcel.writeString(desc)
        // postsCount is a non-null Int, so it is written with writeInt and has no null marker.
        parcel.writeInt(postsCount)
        parcel.writeString(cellPostKindId)
        parcel.writeString(redirectUrl)
        parcel.writeString(listRedirectUrl)
        // writeValue is used because followIt is a nullable Boolean. It records a type tag that
        // keeps null apart from false.
        parcel.writeValue(followIt)
        parcel.writeString(lastPostTime)
        parcel.writeString(sharePageUrl)
    }

    override fun describeContents(): Int {
        // Returns 0 because no field holds a file descriptor.
        return 0
    }

    /**
     * The companion object is named CREATOR because the Parcelable framework looks up that static
     * field to build instances.
     */
    companion object CREATOR : Parcelable.Creator<ForumTagDetailData> {
        override fun createFromParcel(parcel: Parcel): ForumTagDetailData {
            return ForumTagDetailData(parcel)
        }

        /**
         * Returns an array of the requested size in which every slot is null.
         */
        override fun newArray(size: Int): Array<ForumTagDetailData?> {
            return arrayOfNulls(size)
        }
    }
}
