/*
 * Holds the signed-in user as Gson JSON under one preferences key, cached in memory after the
 * first read. Reads, saves and clears synchronize on the instance; each write commits preferences
 * before updating the cache and, if created, the LiveData. The getters read through currentUser
 * and fall back to fixed defaults when no user is stored.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.zenmeza.common.data.model.MySelf
import com.zenmeza.period.base.App

class UserHelper {

    lateinit var mApplication: Application
    lateinit var mPreferences: SharedPreferences
    lateinit var mGson: Gson

    private var cachedUser: MySelf? = null
    private var userLiveData: MutableLiveData<MySelf?>? = null

    val currentUser: MySelf? get() {
        synchronized(this) {
            // A missing or unparsable entry leaves the cache null, so preferences are read again
            // on the next access.
            if (cachedUser == null) {
                val string = mPreferences.getString("user_data", null)
                if (!TextUtils.isEmpty(string)) {
                    try {
                        cachedUser = mGson.fromJson(string, MySelf::class.java)
                    } catch (e: Exception) {
                        Logger2.logThrowable(e)
                    }
                }
            }
            return cachedUser
        }
    }

    @SuppressLint("ApplySharedPref")
    fun saveUser(user: MySelf) {
        synchronized(this) {
            Analytics.track(App.dataStore, user.id, "purpose" to user.purpose)
            val userData = mGson.toJson(user)
            Logger2.logVerbose(TAG, "new user: ${user.id}")
            // commit writes synchronously, so the stored JSON is in place before the cache and
            // observers see the new user.
            mPreferences.edit().putString("user_data", userData).commit()
            cachedUser = user
            // Observers are notified only once getUserLiveData has created the LiveData.
            userLiveData?.setValue(cachedUser)
        }
    }

    @SuppressLint("ApplySharedPref")
    fun clearUser() {
        synchronized(this) {
            mPreferences.edit().remove("user_data").commit()
            cachedUser = null
            userLiveData?.setValue(null)
        }
    }

    val userId get() = currentUser?.id

    val primaryId get() = currentUser?.primaryId

    val mensesDuration get() = currentUser?.mensesDuration ?: 5

    val mensesInterval get() = currentUser?.mensesInterval ?: 28

    val purpose get() = currentUser?.purpose ?: "menses"

    /**
     * With no user, defaults to twenty years before today.
     */
    val birthDay get() = currentUser?.birthday ?: DateProvider.today().minusYears(20)

    val idolsCount get() = currentUser?.idolsCount ?: 0

    val fansCount get() = currentUser?.fansCount ?: 0

    val postsCount get() = currentUser?.postsCount ?: 0

    val collectsCount get() = currentUser?.collectsCount ?: 0

    /**
     * A null user or token counts as blank, so this is false when no user is stored.
     */
    fun hasToken() = !currentUser?.token.isNullOrBlank()

    val isLoggedIn get() = currentUser?.isLogin == true

    /**
     * notify user is updated
     */
    fun getUserLiveData(): MutableLiveData<MySelf?> {
        if (userLiveData == null) {
            // The initial value is set at creation, so a later setValue from saveUser stays current.
            userLiveData = MutableLiveData(currentUser)
        }
        return userLiveData!!
    }

    companion object {
        private const val TAG = "UserHelper_TAG"
    }
}
