/*
 * Models a user's id, name, birthday and avatar, filled by Gson and passed between components as a
 * Parcelable. The Parcel constructor reads the fields in the order writeToParcel writes them.
 */
package com.zenmeza.common.data.model

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDate
import com.google.gson.annotations.SerializedName

open class BaseUser(
        @SerializedName("id")
        var id: String?,
        @SerializedName("name")
        var name: String?,
        @SerializedName("birthday")
        var birthday: LocalDate?,
        @SerializedName("avatar")
        var avatar: String?,
        @SerializedName("avatar_webp")
        var avatarWebp: String?
) : Parcelable {
    constructor() : this(null, null, null, null, null)

    /**
     * Shallow copy: the new object shares the same string and date references.
     */
    constructor(baseUser: BaseUser) : this(baseUser.id, baseUser.name, baseUser.birthday, baseUser.avatar, baseUser.avatarWebp)

    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readSerializable() as LocalDate?,
            source.readString(),
            source.readString()
    )

    /**
     * Prefers the WebP avatar and falls back to the plain one. Returns null when both are missing.
     */
    fun avatarUrl() = avatarWebp ?: avatar

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeSerializable(birthday)
        dest.writeString(avatar)
        dest.writeString(avatarWebp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseUser> = object : Parcelable.Creator<BaseUser> {
            // Always builds a plain BaseUser, so an object parcelled through this creator comes
            // back as the base type.
            override fun createFromParcel(source: Parcel): BaseUser {
                return BaseUser(source)
            }

            override fun newArray(size: Int): Array<BaseUser?> {
                return arrayOfNulls(size)
            }
        }
    }
}
