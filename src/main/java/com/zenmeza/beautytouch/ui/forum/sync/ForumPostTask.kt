/*
 * Holds one queued forum post upload: the post plus its id, error count, success and uploading
 * flags, and image count. It can be written to and read back from a Parcel.
 */
package com.zenmeza.beautytouch.ui.forum.sync

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.zenmeza.common.data.model.ForumPost
import java.util.UUID

/**
 * Each construction without an explicit localUUID gets a fresh random one. imageCount stays -1
 * until insertPost sets it.
 */
@Keep
data class ForumPostTask(
        val post: ForumPost?,
        var localUUID: String = UUID.randomUUID().toString(),
        var requestErrorCount: Int = 0,
        var success: Boolean = false,
        var uploading: Boolean = false,
        var imageCount: Int = -1) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. Booleans travel as single
     * bytes, where any non-zero byte means true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(ForumPost::class.java.classLoader),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(post, flags)
        parcel.writeString(localUUID)
        parcel.writeInt(requestErrorCount)
        parcel.writeByte(if (success) 1 else 0)
        parcel.writeByte(if (uploading) 1 else 0)
        parcel.writeInt(imageCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * As a companion object named CREATOR, it serves as the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<ForumPostTask> {
        override fun createFromParcel(parcel: Parcel): ForumPostTask {
            return ForumPostTask(parcel)
        }

        override fun newArray(size: Int): Array<ForumPostTask?> {
            return arrayOfNulls(size)
        }
    }

}
