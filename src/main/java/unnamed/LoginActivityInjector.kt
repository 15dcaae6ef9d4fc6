/*
 * Declares the injection entry points for three login-related activities and an account-management
 * fragment, each through its own inject overload.
 */
package unnamed

import com.zenmeza.beautytouch.ui.login.LoginDelegateActivity
import com.zenmeza.beautytouch.ui.user.AccountManagerFragment
import com.zenmeza.common.ui.login.LoginActivity
import com.zenmeza.period.ui.home.FaceBookRebindActivity

interface LoginActivityInjector {
    fun inject(activity: LoginDelegateActivity)
    fun inject(fragment: AccountManagerFragment)
    fun inject(activity: LoginActivity)
    fun inject(activity: FaceBookRebindActivity)
}
