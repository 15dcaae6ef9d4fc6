/*
 * Holds which external sign-in accounts are linked, read from the JSON keys google, facebook and
 * twitter, and passes itself between Android components as a Parcelable of three ints.
 */
package com.zenmeza.common.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LoginBind(

    @SerializedName("google")
    var isGoogleBind: Boolean = false,

    @SerializedName("facebook")
    var isFBBind: Boolean = false,

    @SerializedName("twitter")
    var isTwitterBind: Boolean = false

) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginBind> = object : Parcelable.Creator<LoginBind> {
            override fun createFromParcel(source: Parcel): LoginBind = LoginBind(source)
            override fun newArray(size: Int): Array<LoginBind?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isGoogleBind) 1 else 0)
        dest.writeInt(if (isFBBind) 1 else 0)
        dest.writeInt(if (isTwitterBind) 1 else 0)
    }

    /**
     * Reads the three ints in the same order writeToParcel wrote them. Only 1 maps to true, so 0
     * or any other value gives false.
     */
    constructor(source: Parcel) : this(
        1 == source.readInt(),
        1 == source.readInt(),
        1 == source.readInt()
    )
}
