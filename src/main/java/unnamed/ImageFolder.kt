/*
 * Describes a folder of images, with a name, a path, a cover image and its images, that can be
 * passed through a Parcel. Identity depends on path alone, so two folders with the same path are
 * equal even when their names or image lists differ.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ImageFolder(private var name: String,
                  private var path: String,
                  private var cover: ImageItem,
                  var localImages: ArrayList<ImageItem> = arrayListOf()) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; each !! throws if the parcel holds
     * null there.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readParcelable<ImageItem>(ImageItem::class.java.classLoader)!!,
            source.createTypedArrayList(ImageItem.CREATOR)!!
    )

    override fun equals(other: Any?): Boolean {
        return if (other != null && other is ImageFolder) {
            other.path == path
        } else {
            // Here other is null or not an ImageFolder, and Any.equals compares references, so the
            // result is false.
            super.equals(other)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(path)
        writeParcelable(cover, 0)
        // Pairs with createTypedArrayList(ImageItem.CREATOR) in the Parcel constructor.
        writeTypedList(localImages)
    }

    override fun describeContents() = 0

    /**
     * Hashes path alone to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return path.hashCode()
    }

    override fun toString(): String {
        return "ImageFolder(name=$name, path=$path, cover=$cover, localImages=$localImages)"
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageFolder> = object : Parcelable.Creator<ImageFolder> {
            override fun createFromParcel(source: Parcel): ImageFolder = ImageFolder(source)
            override fun newArray(size: Int): Array<ImageFolder?> = arrayOfNulls(size)
        }
    }
}
