/*
 * Describes one banner entry that Gson parses from snake_case keys and that Android components
 * pass as a Parcelable. The Parcel constructor and writeToParcel form a pair: writeToParcel writes
 * fields in a fixed order, the constructor reads them back in that same order, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.zenmeza.common.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BannerBean(
        @SerializedName("id")
        var id: String?,
        @SerializedName("logo")
        var logo: String?,
        @SerializedName("logo_webp")
        var logoWebp: String?,
        @SerializedName("start_time")
        var startTime: String?,
        @SerializedName("end_time")
        var endTime: String?,
        @SerializedName("desc")
        var desc: String?,
        @SerializedName("name")
        var name: String?,
        @SerializedName("db_id")
        var db_id: Int?,
        @SerializedName("show_url")
        var showUrl: String?,
        @SerializedName("click_url")
        var clickUrl: String?
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
     * every later value into the wrong property.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(logo)
        parcel.writeString(logoWebp)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(desc)
        parcel.writeString(name)
        // Written with writeValue so that a null db_id survives. The matching readValue gives back
        // null, and as? Int keeps it null.
        parcel.writeValue(db_id)
        parcel.writeString(showUrl)
        parcel.writeString(clickUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BannerBean> {
        override fun createFromParcel(parcel: Parcel): BannerBean {
            return BannerBean(parcel)
        }

        override fun newArray(size: Int): Array<BannerBean?> {
            return arrayOfNulls(size)
        }
    }
}
