package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import unnamed.Gson
import com.zenmeza.common.data.model.MySelf
import com.zenmeza.period.base.App

/**
 * Holds the current user in memory and as JSON under "user_data". The lateinit fields must be set
 * before any other call.
 */
class UserHelper {

    lateinit var mApplication: Application
    lateinit var mPreferences: SharedPreferences
    lateinit var mGson: Gson

    private var currentUser: MySelf? = null
    private var userLiveData: MutableLiveData<MySelf?>? = null

    /**
     * Loads lazily under the lock. Returns null when nothing is stored or the JSON fails to parse,
     * and a failed parse is tried again on the next call.
     */
    fun getCurrentUser(): MySelf? {
        synchronized(this) {
            if (currentUser == null) {
                val string = mPreferences.getString("user_data", null)
                if (!TextUtils.isEmpty(string)) {
                    try {
                        currentUser = mGson.fromJson(string, MySelf::class.java)
                    } catch (e: Exception) {
                        Logger2.logThrowable(e)
                    }
                }
            }
            return currentUser
        }
    }

    @SuppressLint("ApplySharedPref")
    fun saveUser(user: MySelf) {
        synchronized(this) {
            Analytics.track(App.dataStore, user.id, "purpose" to user.purpose)
            val userData = mGson.toJson(user)
            Logger2.logVerbose(TAG, "new user: ${user.id}")
            // commit() writes synchronously, so the stored JSON matches currentUser before
            // observers are told.
            mPreferences.edit().putString("user_data", userData).commit()
            currentUser = user
            // setValue must run on the main thread once live data exists.
            userLiveData?.setValue(currentUser)
        }
    }

    @SuppressLint("ApplySharedPref")
    fun clearUser() {
        currentUser = null
        userLiveData?.setValue(null)
        mPreferences.edit().remove("user_data").commit()
    }

    fun getUserId() = getCurrentUser()?.id

    fun getPrimaryId() = getCurrentUser()?.primaryId

    /**
     * Falls back to 5 when no user is stored or the field is null.
     */
    fun getMensesDuration() = getCurrentUser()?.mensesDuration ?: 5

    fun getMensesInterval() = getCurrentUser()?.mensesInterval ?: 28

    fun getPurpose() = getCurrentUser()?.purpose ?: "menses"

    fun getBirthday() = getCurrentUser()?.birthday ?: HayaaTime.nowDate().minusYears(20)

    fun getMyFollowsCount() = getCurrentUser()?.idolsCount ?: 0

    fun getMyFansCount() = getCurrentUser()?.fansCount ?: 0

    fun getMyPostCount() = getCurrentUser()?.postsCount ?: 0

    fun getMyCollectsCount() = getCurrentUser()?.collectsCount ?: 0

    /**
     * A blank token counts as no token. With no user this returns false.
     */
    fun hasToken() = !getCurrentUser()?.token.isNullOrBlank()

    fun isLogin() = getCurrentUser()?.isLogin == true

    /**
     * notify user is updated
     */
    fun getUserLiveData(): MutableLiveData<MySelf?> {
        if (userLiveData == null) {
            userLiveData = MutableLiveData()
            // postValue delivers later on the main thread, so a setValue from saveUser in between
            // can be overwritten by this older value.
            userLiveData?.postValue(getCurrentUser())
        }
        return userLiveData!!
    }

    companion object {
        private const val TAG = "UserHelper_TAG"
    }
}
