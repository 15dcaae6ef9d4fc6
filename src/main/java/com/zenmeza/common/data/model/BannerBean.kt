package com.zenmeza.common.data.model

import android.os.Parcel
import android.os.Parcelable
import unnamed.tp0

data class BannerBean(
        @tp0("id")
        var id: String?,
        @tp0("logo")
        var logo: String?,
        @tp0("logo_webp")
        var logoWebp: String?,
        @tp0("start_time")
        var startTime: String?,
        @tp0("end_time")
        var endTime: String?,
        @tp0("desc")
        var desc: String?,
        @tp0("name")
        var name: String?,
        @tp0("db_id")
        var db_id: Int?,
        @tp0("show_url")
        var showUrl: String?,
        @tp0("click_url")
        var clickUrl: String?
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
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
        // writeValue keeps a null db_id distinct from zero; the constructor reads it back with
        // readValue and a safe cast.
        parcel.writeValue(db_id)
        parcel.writeString(showUrl)
        parcel.writeString(clickUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<BannerBean> {
        override fun createFromParcel(parcel: Parcel): BannerBean {
            return BannerBean(parcel)
        }

        override fun newArray(size: Int): Array<BannerBean?> {
            return arrayOfNulls(size)
        }
    }
}
