/*
 * Holds one daily tip whose fields Gson fills from the JSON keys in the annotations, and makes it
 * Parcelable so it can be passed between Android components. The Parcel constructor and
 * writeToParcel must keep the same field order and types, because the parcel stores values only,
 * with no names.
 */
package com.zenmeza.period.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.time.LocalDate

data class DailyTip(
    @SerializedName("id") val id : String,
    @SerializedName("daily_tip") val dailyTip : String,
    @SerializedName("tip_logo") val tipLogo : String?,
    @SerializedName("tip_logo_webp") val tipLogoWebp : String?,
    @SerializedName("festival_desc") val festivalDesc : String,
    @SerializedName("like_tips_count") var likeTipsCount : Int,
    @SerializedName("target_date") val targetDate : LocalDate?,
    @SerializedName("is_liked") var isLiked : Boolean
) : Parcelable {
    /**
     * Reads fields back in the order writeToParcel wrote them, so a single read out of step shifts
     * every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readSerializable() as LocalDate?,
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(dailyTip)
        parcel.writeString(tipLogo)
        parcel.writeString(tipLogoWebp)
        parcel.writeString(festivalDesc)
        parcel.writeInt(likeTipsCount)
        // Sent through Java serialization, so a null date reads back as null.
        parcel.writeSerializable(targetDate)
        // Stored as one byte, 1 or 0, and read back as true for any non-zero byte.
        parcel.writeByte(if (isLiked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DailyTip> {
        override fun createFromParcel(parcel: Parcel): DailyTip {
            return DailyTip(parcel)
        }

        override fun newArray(size: Int): Array<DailyTip?> {
            return arrayOfNulls(size)
        }
    }
}
