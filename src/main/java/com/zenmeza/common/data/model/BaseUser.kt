package com.zenmeza.common.data.model

import android.os.Parcel
import android.os.Parcelable
import unnamed.f62
import unnamed.tp0

open class BaseUser(
        @tp0("id")
        var id: String?,
        @tp0("name")
        var name: String?,
        @tp0("birthday")
        var birthday: f62?,
        @tp0("avatar")
        var avatar: String?,
        @tp0("avatar_webp")
        var avatarWebp: String?
) : Parcelable {
    constructor() : this(null, null, null, null, null)

    /**
     * Builds a plain BaseUser from any subclass, keeping only these five fields.
     */
    constructor(baseUser: BaseUser) : this(baseUser.id, baseUser.name, baseUser.birthday, baseUser.avatar, baseUser.avatarWebp)

    /**
     * Read order must match writeToParcel: id, name, birthday, avatar, avatarWebp.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readSerializable() as f62?,
            source.readString(),
            source.readString()
    )

    /**
     * Prefers avatarWebp and falls back to avatar only when it is null.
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
            // Always builds a BaseUser, so subclass fields are lost unless a subclass supplies its
            // own CREATOR.
            override fun createFromParcel(source: Parcel): BaseUser {
                return BaseUser(source)
            }

            override fun newArray(size: Int): Array<BaseUser?> {
                return arrayOfNulls(size)
            }
        }
    }
}
