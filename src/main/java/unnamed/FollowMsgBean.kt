/*
 * Model for a follow notification. Gson reads it from JSON through the serialized names, and it is
 * passed between Android components as a Parcelable. The secondary constructor reads the fields in
 * the same order that writeToParcel writes them, and CREATOR connects that constructor to the
 * Parcelable mechanism.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zenmeza.common.data.model.PostUser

data class FollowMsgBean(
        @SerializedName("user") var user: PostUser?,
        @SerializedName("follow_time") var followTime: String,
        @SerializedName("message_box_id") var messageBoxId: String?,
        @SerializedName("is_readed") var isReaded: Boolean
) : Parcelable {

    /**
     * A null followTime string becomes an empty string, and the boolean is carried as a single
     * byte where any nonzero value means true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(PostUser::class.java.classLoader),
            parcel.readString() ?: "",
            parcel.readString(),
            parcel.readByte() != 0.toByte())

    // Identity is based on the message box id only
    override fun hashCode(): Int = messageBoxId?.hashCode() ?: 0

    /**
     * The write order here must match the constructor's read order, or unparceled objects end up
     * with shifted fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(user, flags)
        parcel.writeString(followTime)
        parcel.writeString(messageBoxId)
        parcel.writeByte(if (isReaded) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FollowMsgBean> {
        override fun createFromParcel(parcel: Parcel): FollowMsgBean = FollowMsgBean(parcel)

        override fun newArray(size: Int): Array<FollowMsgBean?> = arrayOfNulls(size)
    }
}
