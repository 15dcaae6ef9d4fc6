/*
 * Tag model mapped from JSON by Gson field names and passed between Android components as a
 * Parcelable; the parcel constructor reads fields in exactly the order writeToParcel writes them.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PostCellTag(
        @SerializedName("id")
        val tagId: String? = null,
        @SerializedName("name")
        val tagName: String? = null,
        @SerializedName("logo")
        val logo: String? = "",
        @SerializedName("logo_webp")
        val logoWebp: String? = "",
        @SerializedName("is_recommend")
        private val isRecommend: Boolean? = false,
        @SerializedName("tags")
        val tags: List<ForumTagDetailData>? = null
) : Parcelable {
    /**
     * Read order must match writeToParcel; moving one field would misassign all later ones. A null
     * flag comes back as null, and the list is rebuilt with ForumTagDetailData's creator.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.createTypedArrayList(ForumTagDetailData))

    fun isRecommend(): Boolean? {
        return isRecommend
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tagId)
        parcel.writeString(tagName)
        parcel.writeString(logo)
        parcel.writeString(logoWebp)
        // writeValue is used instead of a primitive write so a null isRecommend survives the round
        // trip.
        parcel.writeValue(isRecommend)
        parcel.writeTypedList(tags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostCellTag> {
        override fun createFromParcel(parcel: Parcel): PostCellTag {
            return PostCellTag(parcel)
        }

        override fun newArray(size: Int): Array<PostCellTag?> {
            return arrayOfNulls(size)
        }
    }

}
