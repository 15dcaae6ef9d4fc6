/*
 * Carries an origin, a path and a filter type, read and written by Gson under the listed JSON
 * names and passed between Android components as a Parcelable.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import unnamed.ImageFilterFragment.FilterType

data class FilterEntity(
    @SerializedName("origin")
    val origin: String?,
    @SerializedName("path")
    var path: String?,
    @SerializedName("filterType")
    var filterType: FilterType?
) : Parcelable {
    /**
     * Reads the three fields in the same order writeToParcel writes them; changing one order
     * without the other swaps values between fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as FilterType?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(origin)
        parcel.writeString(path)
        parcel.writeSerializable(filterType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FilterEntity> {
        override fun createFromParcel(parcel: Parcel): FilterEntity {
            return FilterEntity(parcel)
        }

        override fun newArray(size: Int): Array<FilterEntity?> {
            return arrayOfNulls(size)
        }
    }
}
