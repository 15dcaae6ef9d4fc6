/*
 * Holds a post id that Gson fills from the JSON field id and that moves between components as a
 * Parcelable.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PostIdBean(@SerializedName("id") val id: String? = null) : Parcelable {
    /**
     * Reads back the single string that writeToParcel wrote, so a null id comes back as null.
     */
    constructor(parcel: Parcel) : this(parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostIdBean> {
        override fun createFromParcel(parcel: Parcel): PostIdBean {
            return PostIdBean(parcel)
        }

        override fun newArray(size: Int): Array<PostIdBean?> {
            return arrayOfNulls(size)
        }
    }
}
