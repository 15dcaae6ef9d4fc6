/*
 * A Gson-mapped user with nullable follow, block and report flags and four counts, made Parcelable
 * on top of BaseUser's parcel layout. The copy constructor and the Parcel constructor both call
 * BaseUser first and then set the same eight fields. writeToParcel writes those fields after super
 * in the same order, so a new field must be added at the same position in all three places.
 */
package com.zenmeza.common.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A user as other users see it: BaseUser plus the follow/block state and the counts.
 */
open class PostUser : BaseUser {

    /**
     * Null when the reply lacks the key; writeValue and readValue keep null distinct from false
     * through a parcel.
     */
    @SerializedName("followed_by_me")
    var followedByMe: Boolean? = null

    @SerializedName("follow_me")
    var followMe: Boolean? = null

    @SerializedName("block_by_me")
    var blockByMe: Boolean? = null

    @SerializedName("is_reported")
    var report: Boolean? = null

    /**
     * Defaults to 0 when the JSON omits the key, because Gson builds the object through the
     * no-argument constructor.
     */
    @SerializedName("fans_count")
    var fansCount = 0

    @SerializedName("idols_count")
    var idolsCount = 0

    @SerializedName("posts_count")
    var postsCount = 0

    @SerializedName("collects_count")
    var collectsCount = 0

    constructor() : super()

    constructor(user: PostUser) : super(user) {
        followedByMe = user.followedByMe
        followMe = user.followMe
        blockByMe = user.blockByMe
        report = user.report
        fansCount = user.fansCount
        idolsCount = user.idolsCount
        postsCount = user.postsCount
        collectsCount = user.collectsCount
    }

    /** Reads in the order writeToParcel writes. */
    constructor(source: Parcel) : super(source) {
        // readValue returns null for a null written by writeValue, which is why the cast is to
        // Boolean?.
        followedByMe = source.readValue(Boolean::class.java.classLoader) as Boolean?
        followMe = source.readValue(Boolean::class.java.classLoader) as Boolean?
        blockByMe = source.readValue(Boolean::class.java.classLoader) as Boolean?
        report = source.readValue(Boolean::class.java.classLoader) as Boolean?
        fansCount = source.readInt()
        idolsCount = source.readInt()
        postsCount = source.readInt()
        collectsCount = source.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeValue(followedByMe)
        dest.writeValue(followMe)
        dest.writeValue(blockByMe)
        dest.writeValue(report)
        dest.writeInt(fansCount)
        dest.writeInt(idolsCount)
        dest.writeInt(postsCount)
        dest.writeInt(collectsCount)
    }

    /**
     * Booleans encoded as ints: 1 reads as true and any other int as false; writeBoolean writes 1
     * or 0.
     */
    protected fun readBoolean(source: Parcel) = source.readInt() == 1

    protected fun writeBoolean(dest: Parcel, value: Boolean) = dest.writeInt(if (value) 1 else 0)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostUser> = object : Parcelable.Creator<PostUser> {
            // Rebuilds through the Parcel constructor, so BaseUser's fields are read before this
            // class's eight fields.
            override fun createFromParcel(source: Parcel): PostUser = PostUser(source)
            override fun newArray(size: Int): Array<PostUser?> = arrayOfNulls(size)
        }
    }
}
