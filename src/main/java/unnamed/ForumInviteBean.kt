/*
 * Represents a forum invite message that Gson reads from the serialized names and that Android
 * components pass around as a Parcelable. Writing and reading a Parcel go through the same eight
 * fields in one fixed order. Equality compares all eight fields, while the hash uses messageBoxId
 * alone.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ForumInviteBean constructor(@field:SerializedName("post")
                                  val post: PostIdBean? = null,
                                  @field:SerializedName("title")
                                  val title: String? = null,
                                  @field:SerializedName("content")
                                  val content: String? = null,
                                  @field:SerializedName("logo")
                                  private val logo: String? = null,
                                  @field:SerializedName("logo_webp")
                                  private val logoWebp: String? = null,
                                  @field:SerializedName("message_box_id")
                                  private val messageBoxId: String? = null,
                                  @field:SerializedName("is_readed")
                                  private val isReaded: String? = null,
                                  @field:SerializedName("created_at")
                                  private val createdAt: String? = null):Parcelable{
/**
 * Reads fields in exactly the order writeToParcel writes them; changing either order shifts every
 * later value into the wrong field.
 */
constructor(parcel: Parcel) : this(
        parcel.readParcelable(PostIdBean::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
}

    fun getLogo(): String? {
        // Prefers the webp logo whenever it is non-null, otherwise the plain logo.
        return logoWebp ?: logo
    }

    override fun hashCode(): Int {
        // Hashes messageBoxId alone, with null hashed as an empty string. This stays consistent
        // with equals, because objects that are equal share the same messageBoxId.
        return (messageBoxId ?: "").hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(post, flags)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(logo)
        parcel.writeString(logoWebp)
        parcel.writeString(messageBoxId)
        parcel.writeString(isReaded)
        parcel.writeString(createdAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is ForumInviteBean) {
            return false
        }
        // post is compared with its own equals; the other fields are strings compared by value.
        return this.post == obj.post && this.title == obj.title && this.content == obj.content && this.logo == obj.logo && this.logoWebp == obj.logoWebp && this.messageBoxId == obj.messageBoxId && this.isReaded == obj.isReaded && this.createdAt == obj.createdAt
    }

    override fun toString(): String {
        return "ForumInviteBean(post=$post, title=$title, content=$content, logo=$logo, logoWebp=$logoWebp, messageBoxId=$messageBoxId, isReaded=$isReaded, created_at=$createdAt)"
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's
     * Parcelable lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<ForumInviteBean>{
        override fun createFromParcel(parcel: Parcel): ForumInviteBean = ForumInviteBean(parcel)
        override fun newArray(p0: Int): Array<ForumInviteBean?> {
            return arrayOfNulls(p0)
        }
    }

}
