/*
 * Holds one message record that Gson fills from snake_case JSON fields and that Android can pass
 * between components as a Parcelable. A parcel is filled by writeToParcel and rebuilt by the
 * Parcel constructor through CREATOR, so both must handle the same fields in the same order.
 * Equality and hashing depend only on messageBoxId, so the other fields do not affect identity.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.zenmeza.common.data.model.PostUser
import com.google.gson.annotations.SerializedName

data class HelperMessage(
    @SerializedName("content") val content: String? = null,
    @SerializedName("message_box_id") val messageBoxId: String? = null,
    @SerializedName("is_readed") val isReaded: Boolean = false,
    @SerializedName("redirect_url") val redirectUrl: String? = null,
    @SerializedName("redirect_url_text") val redirectUrlText: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("user") val user: PostUser? = null
) : Parcelable {
    /**
     * This reads fields in exactly the order writeToParcel writes them; reordering either side
     * alone would shift every later value into the wrong property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(PostUser::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(messageBoxId)
        // The boolean travels as one byte; the reader treats any nonzero byte as true.
        parcel.writeByte(if (isReaded) 1 else 0)
        parcel.writeString(redirectUrl)
        parcel.writeString(redirectUrlText)
        parcel.writeString(createdAt)
        parcel.writeParcelable(user, flags)
    }

    /**
     * Only messageBoxId is compared, so two messages with different content but the same id are
     * equal, and two messages with null ids are also equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HelperMessage) return false

        val myId: String? = messageBoxId
        return myId?.equals(other.messageBoxId) ?: (other.messageBoxId == null) // same as Objects.equals
    }

    /**
     * This matches equals: a null id hashes to 0, and equal ids give equal hashes.
     */
    override fun hashCode(): Int = messageBoxId?.hashCode() ?: 0

    override fun toString(): String =
        "HelperMsgBean(content=$content, messageBoxId=$messageBoxId, isReaded=$isReaded, redirectUrl=$redirectUrl, redirectUrlText=$redirectUrlText, createdAt=$createdAt, user=$user)"

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances; newArray returns an array whose slots
     * are all null.
     */
    companion object CREATOR : Parcelable.Creator<HelperMessage> {
        override fun createFromParcel(parcel: Parcel): HelperMessage {
            return HelperMessage(parcel)
        }

        override fun newArray(size: Int): Array<HelperMessage?> {
            return arrayOfNulls(size)
        }
    }
}
