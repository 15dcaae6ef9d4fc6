package unnamed

import androidx.lifecycle.MutableLiveData
import com.zenmeza.common.data.model.MySelf

/**
 * Read through userComponent() on every access, so it follows whatever userHelper currently holds.
 */
val currentUser: MySelf get() = userComponent().currentUser!!

fun userComponent(): UserHelper {
    return AppSession.appComponent.userHelper
}

/**
 * The signed-in user as most screens ask for it; every value is read from UserHelper on access.
 * userComponent, getUserComponent() and getInstance() are this same holder.
 */
object CurrentUserHolder {
    val currentUser: MySelf? get() = userComponent().currentUser
    val userComponent: CurrentUserHolder get() = this
    @JvmName("userComponentOf") fun getUserComponent() = this
    fun getInstance() = this

    /** A real (not anonymous) login. */
    val isLoggedIn: Boolean get() = userComponent().isLoggedIn
    val userId: String? get() = userComponent().userId
    val currentUserId: String? get() = userId
    val purpose: String get() = userComponent().purpose
    val userType: String get() = purpose
    val userLiveData: MutableLiveData<MySelf?> get() = userComponent().getUserLiveData()
    fun getMySelfLiveData() = userLiveData
}
