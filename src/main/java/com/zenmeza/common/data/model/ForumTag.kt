/*
 * Holds a forum tag's text and redirect target. Gson parses it, and it is passed as a Parcelable
 * with both strings written and read in the same order.
 */
package com.zenmeza.common.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ForumTag(
        @SerializedName("content")
        var content: String? = "",
        @SerializedName("redirect_url")
        var redirectUrl: String? = ""
) : Parcelable {
    /**
     * Parcel values bypass the empty-string defaults, so a null written out reads back as null.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(redirectUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ForumTag> {
        override fun createFromParcel(parcel: Parcel): ForumTag {
            return ForumTag(parcel)
        }

        override fun newArray(size: Int): Array<ForumTag?> {
            return arrayOfNulls(size)
        }
    }
}
