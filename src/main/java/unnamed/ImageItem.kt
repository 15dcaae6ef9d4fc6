/*
 * Represents one image by its file path, media id and LocalDate, and can be passed through a
 * Parcel. Equality and hashing use all three fields. isGif checks the file on disk, so its answer
 * can change as the file changes.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import java.io.File
import java.time.LocalDate

class ImageItem(val path: String,
                private val mediaId: Long,
                val date: LocalDate) : Parcelable {
    /**
     * Field order must match writeToParcel; the date travels as a Serializable and is cast back to
     * LocalDate.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readLong(),
        source.readSerializable() as LocalDate
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(path)
        writeLong(mediaId)
        writeSerializable(date)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean = if (this === other) {
        true
    } else if (other is ImageItem) {
        path == other.path && mediaId == other.mediaId && date == other.date
    } else {
        false
    }

    /**
     * Standard 31-multiplier combination of the same fields equals compares.
     */
    override fun hashCode(): Int {
        var result = path.hashCode()
        result = 31 * result + mediaId.hashCode()
        result = 31 * result + date.hashCode()
        return result
    }

    override fun toString(): String {
        return "ImageItem(path=$path, id=$mediaId, date=$date)"
    }

    /**
     * The suffix match is case-sensitive, so "a.GIF" gives false. File.length is 0 for a missing
     * file, so a missing or empty ".gif" file also gives false.
     */
    fun isGif(): Boolean {
        return if (path.endsWith(".gif")) {
            val gifFile = File(path)
            gifFile.length() > 0L
        } else {
            false
        }
    }

    companion object {

        /**
         * Static field required for Parcelable lookup.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ImageItem> = object : Parcelable.Creator<ImageItem> {
            override fun createFromParcel(source: Parcel): ImageItem = ImageItem(source)
            override fun newArray(size: Int): Array<ImageItem?> = arrayOfNulls(size)
        }
    }
}
