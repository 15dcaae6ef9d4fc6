/*
 * Models the current user, signed in or anonymous, adding account, contact, cycle-default and
 * login-binding fields to the PostUser fields it extends. JSON names come from the SerializedName
 * keys. The Parcel constructor and writeToParcel carry the same data between Android components in
 * one fixed order, which both must keep and which starts with the parent's fields. Copies can be
 * made two ways: through the copy constructor, or through copyToNewUser, which also lets the
 * caller adjust the fresh copy in a block.
 */
package com.zenmeza.common.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Calendar

class MySelf : PostUser {

    @SerializedName("is_anonymous")
    var isAnonymous = true

    @SerializedName("default_menses_interval")
    var mensesInterval = 28

    @SerializedName("default_menses_duration")
    var mensesDuration = 5

    /**
     * This field is nullable, but writeToParcel stores null as false, so it is never null after a
     * parcel round trip.
     */
    var isNeedUpdate: Boolean? = false

    @SerializedName("mobile")
    var mobile: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("local_avatar_path")
    var localAvatarPath: String? = null

    @SerializedName("woman_wish")
    var purpose: String? = null

    @SerializedName("default_last_menses_start_time")
    var lastMensesStartTime: Calendar? = null

    @SerializedName("token")
    var token: String? = null

    @SerializedName("is_new")
    var isNew: Boolean = false

    @SerializedName("primary_id")
    var primaryId: String? = null

    @SerializedName("login_bindings")
    @Expose
    private var loginBind: LoginBind? = null

    constructor() : super()

    /**
     * Fields must be read in exactly the order writeToParcel writes them, after super(source) has
     * read the parent's share. Moving or adding a field on only one side shifts every later read.
     */
    constructor(source: Parcel) : super(source) {
        isAnonymous = readBoolean(source)
        mobile = source.readString()
        email = source.readString()
        localAvatarPath = source.readString()
        purpose = source.readString()
        mensesInterval = source.readInt()
        mensesDuration = source.readInt()
        // The safe cast gives null rather than throwing when the stored object is not a Calendar.
        lastMensesStartTime = source.readSerializable() as? Calendar
        token = source.readString()
        loginBind = source.readParcelable(LoginBind::class.java.classLoader)
        isNew = readBoolean(source)
        isNeedUpdate = readBoolean(source)
        primaryId = source.readString()
    }

    /**
     * The copy shares references, not deep copies. Both objects hold the same Calendar and
     * LoginBind instances, so changing the Calendar in place is seen through both.
     */
    constructor(mySelf: MySelf) : super(mySelf) {
        this.isAnonymous = mySelf.isAnonymous
        this.mobile = mySelf.mobile
        this.email = mySelf.email
        this.localAvatarPath = mySelf.localAvatarPath
        this.purpose = mySelf.purpose
        this.mensesInterval = mySelf.mensesInterval
        this.mensesDuration = mySelf.mensesDuration
        this.lastMensesStartTime = mySelf.lastMensesStartTime
        this.token = mySelf.token
        this.loginBind = mySelf.loginBind
        this.isNew = mySelf.isNew
        this.primaryId = mySelf.primaryId
        this.isNeedUpdate = mySelf.isNeedUpdate
    }

    /**
     * Declared nullable but never null: a missing loginBind falls back to false here and in the
     * two getters below.
     */
    val isFBBind: Boolean? get() = loginBind?.isFBBind ?: false

    val isGoogleBind: Boolean? get() = loginBind?.isGoogleBind ?: false

    val isTwitterBind: Boolean? get() = loginBind?.isTwitterBind ?: false

    val isLogin: Boolean
        get() {
            return !this.isAnonymous
        }

    /**
     * Builds a fresh MySelf with the no-arg constructor and assigns the listed parent and own
     * fields. It then runs the optional block on the copy, so a caller can change a few fields
     * without touching this instance, for example copyToNewUser { token = newToken }.
     */
    fun copyToNewUser(block: (MySelf.() -> Unit)? = null): MySelf {
        val mySelf = MySelf().apply {
            id = this@MySelf.id
            name = this@MySelf.name
            birthday = this@MySelf.birthday
            avatar = this@MySelf.avatar
            avatarWebp = this@MySelf.avatarWebp
            fansCount = this@MySelf.fansCount
            idolsCount = this@MySelf.idolsCount
            collectsCount = this@MySelf.collectsCount
            postsCount = this@MySelf.postsCount
            followedByMe = this@MySelf.followedByMe
            followMe = this@MySelf.followMe

            isAnonymous = this@MySelf.isAnonymous

            mobile = this@MySelf.mobile
            email = this@MySelf.email
            localAvatarPath = this@MySelf.localAvatarPath
            purpose = this@MySelf.purpose
            mensesInterval = this@MySelf.mensesInterval
            mensesDuration = this@MySelf.mensesDuration
            lastMensesStartTime = this@MySelf.lastMensesStartTime

            token = this@MySelf.token
            loginBind = this@MySelf.loginBind
            isNew = this@MySelf.isNew
            primaryId = this@MySelf.primaryId
            isNeedUpdate = this@MySelf.isNeedUpdate
        }

        block?.invoke(mySelf)

        return mySelf
    }

    override fun describeContents() = 0

    /**
     * Writes the parent's fields first, then this class's fields in the order the Parcel
     * constructor reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)

        writeBoolean(dest, isAnonymous)

        dest.writeString(mobile)
        dest.writeString(email)
        dest.writeString(localAvatarPath)
        dest.writeString(purpose)
        dest.writeInt(mensesInterval)
        dest.writeInt(mensesDuration)
        dest.writeSerializable(lastMensesStartTime)
        dest.writeString(token)
        dest.writeParcelable(loginBind, flags)
        writeBoolean(dest, isNew)
        writeBoolean(dest, isNeedUpdate ?: false)
        dest.writeString(primaryId)
    }

    companion object {

        /**
         * These are the expected values for purpose, which is serialized under the woman_wish key.
         */
        const val USER_PURPOSE_PREGNANT = "pregnant"
        const val USER_PURPOSE_RECORD = "menses"
        const val USER_PURPOSE_DONT_KNOW = "dont_know_purpose"

        @JvmField
        val CREATOR: Parcelable.Creator<MySelf> = object : Parcelable.Creator<MySelf> {
            override fun createFromParcel(source: Parcel): MySelf = MySelf(source)
            override fun newArray(size: Int): Array<MySelf?> = arrayOfNulls(size)
        }
    }
}
