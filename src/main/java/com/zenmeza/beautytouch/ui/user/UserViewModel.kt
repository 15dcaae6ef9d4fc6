/*
 * Backs a user settings screen. It exposes live data for the current user, two red-point badges
 * and the auto-load-image setting. Its click handlers each take a View and use its context to open
 * fragments, app pages or web pages. Two handlers clear a red point before navigating, so the
 * matching badge is dismissed when the user enters that section.
 */
package com.zenmeza.beautytouch.ui.user

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.zenmeza.common.data.model.MySelf
import com.zenmeza.common.ui.login.loginAndToastError
import com.zenmeza.period.base.AppConfigProvider
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AppHelper
import unnamed.CurrentUserHolder
import unnamed.Navigator
import unnamed.RedPoint
import unnamed.redPointManager
import unnamed.addFragmentFromContext
import unnamed.DeepLinkRouter.Companion.openUrl

class UserViewModel : ViewModel() {
    /**
     * These sources are read once, when the view model is created.
     */
    val mySelfLiveData: LiveData<MySelf?> =
        CurrentUserHolder.getUserComponent().getMySelfLiveData()
    val settingLiveData: LiveData<RedPoint> =
        AppHelper.getAppComponent().redPointManager.remindSettings.liveData

    val notificationLiveData: LiveData<RedPoint> =
        AppHelper.getAppComponent().redPointManager.pushSettings.liveData

    val switchLiveData = AppConfigProvider.appConfig.autoLoadImage
    fun onAccountSecurityClick(view: View) = view.context.addFragmentFromContext(AccountManagerFragment())
    /**
     * The block list is opened only from inside the callback given to loginAndToastError, so
     * nothing opens unless that callback is invoked.
     */
    fun onLoginClick(view: View) {
        view.context.loginAndToastError {
            view.context.addFragmentFromContext(BlockListFragment.create())
        }
    }

    fun onAboutClick(view: View) {
        Navigator.openAboutPage(view.context)
    }

    fun onMessageClick(view: View) {
        view.context.addFragmentFromContext(LanguageSettingFragment.newInstance())
    }

    /**
     * Clears the remind-settings red point that settingLiveData reflects, then opens the help
     * page.
     */
    fun onLogoutClick(view: View) {
        AppHelper.getAppComponent().redPointManager.remindSettings.clear()
        Navigator.openHelpPage(view.context)
    }

    fun onVersionClick(view: View) {
        Navigator.openProfilePage(view.context)
    }

    /**
     * The page is opened through openUrl with the view's context, as onUserAgreementClick also
     * does.
     */
    fun onPrivacyPolicyClick(view: View) {
        openUrl(view.context, "https://api.company.example/bt_ysxy.html")
    }

    fun onPermissionClick(view: View) {
        Navigator.openPasswordLockSetting(view.context)
    }

    /**
     * The analytics event is sent first. Then the push-settings red point behind
     * notificationLiveData is cleared, and the push settings fragment is opened.
     */
    fun onPushSettingClick(view: View) {
        Analytics.sendEvent(view.context, AnalyticsEvent.push_setting)
        AppHelper.getAppComponent().redPointManager.pushSettings.clear()
        view.context.addFragmentFromContext(PushSettingFragment())
    }

    fun onUserAgreementClick(view: View) {
        openUrl(view.context, "https://api.company.example/bt_yhfwty.html")
    }
}
