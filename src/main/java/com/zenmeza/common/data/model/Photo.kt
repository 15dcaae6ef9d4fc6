/*
 * Describes an image that may exist as a local file, as server URLs in original and WebP forms, or
 * both, and chooses which source to display. The two URI getters prefer the local file, then WebP,
 * then the plain URL, and the original falls back to the thumbnail chain. Parceling keeps every
 * field, including localPath, which Gson leaves out of JSON because it is transient.
 */
package com.zenmeza.common.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.File
import unnamed.toUriString

/**
 * 圖片
 */
data class Photo(

    @SerializedName("kind")
    var kind: String? = null,

    @SerializedName("content")
    var content: String? = null,

    @SerializedName("file")
    var file: Int = 0,

    @SerializedName("url")
    var url: String? = null,

    @SerializedName("thumb_url")
    var thumb_url: String? = null,

    @SerializedName("url_webp")
    var urlWebp: String? = null,

    @SerializedName("thumb_url_webp")
    var thumbUrlWebp: String? = null,

    @SerializedName("id")
    var id: String? = null,

    @SerializedName("height")
    var height: Int = 0,

    @SerializedName("width")
    var width: Int = 0,

    @SerializedName("localPath")
    @Transient
    var localPath: String? = null,

    @SerializedName("file_key")
    var fileKey: String? = null,

    @SerializedName("prevent_repeat_uuid")
    var preventRepeatUuid: String? = null

) : Parcelable {

    /**
     * For example, with localPath, urlWebp, url and thumbUrlWebp null but thumb_url set, this
     * returns thumb_url through thumbImageUriString. It is null only when none of the five sources
     * is set.
     */
    val originImageUriString
        get() = if (localPath != null) {
            File(localPath).toUriString()
        } else if (urlWebp != null) {
            urlWebp
        } else if (url != null) {
            url
        } else {
            thumbImageUriString
        }

    val thumbImageUriString
        get() = if (localPath != null) {
            File(localPath).toUriString()
        } else if (thumbUrlWebp != null) {
            thumbUrlWebp
        } else if (thumb_url != null) {
            thumb_url
        } else {
            null
        }

    /**
     * The arguments follow the primary constructor's parameter order, which is also the order
     * writeToParcel writes, so both must change together.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(kind)
        parcel.writeString(content)
        parcel.writeInt(file)
        parcel.writeString(url)
        parcel.writeString(thumb_url)
        parcel.writeString(urlWebp)
        parcel.writeString(thumbUrlWebp)
        parcel.writeString(id)
        parcel.writeInt(height)
        parcel.writeInt(width)
        parcel.writeString(localPath)
        parcel.writeString(fileKey)
        parcel.writeString(preventRepeatUuid)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes the companion object itself the static CREATOR field that
     * Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(parcel: Parcel): Photo {
            return Photo(parcel)
        }

        override fun newArray(size: Int): Array<Photo?> {
            return arrayOfNulls(size)
        }
    }
}
