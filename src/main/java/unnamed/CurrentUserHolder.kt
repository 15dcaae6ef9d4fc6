package unnamed

import com.zenmeza.common.data.model.MySelf

/**
 * Read through userComponent() on every access, so it follows whatever userHelper currently holds.
 */
val currentUser: MySelf get() = userComponent().currentUser

fun userComponent(): UserHelper {
    return AppSession.appComponent.userHelper
}
