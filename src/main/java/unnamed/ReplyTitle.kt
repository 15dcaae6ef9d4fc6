/*
 * Holds one reply title, read by Gson from the "title" key. It is passed through Android Parcels
 * as that single string.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ReplyTitle(
    @SerializedName("title")
    val title: String
) : BaseReply(), Parcelable {
    /**
     * Reads the title written by writeToParcel. The !! throws if the string read back is null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android's Parcelable lookup can find it.
     */
    companion object CREATOR : Parcelable.Creator<ReplyTitle> {
        override fun createFromParcel(parcel: Parcel): ReplyTitle {
            return ReplyTitle(parcel)
        }

        override fun newArray(size: Int): Array<ReplyTitle?> {
            return arrayOfNulls(size)
        }
    }
}
