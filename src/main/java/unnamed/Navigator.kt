/*
 * Static entry points that open app screens, either by starting an activity or by adding a
 * fragment through addFragmentFromContext, plus helpers for the password lock kept by the data
 * helper. @JvmStatic lets Java callers use them as Navigator.method().
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zenmeza.period.base.App
import com.zenmeza.period.base.Navigator as PswVerifyLauncher
import com.zenmeza.period.ui.charts.DurationChartsFragment
import com.zenmeza.period.ui.charts.IntervalChartsFragment
import com.zenmeza.period.ui.pswlock.PswLockSettingActivity
import com.zenmeza.period.ui.user.AboutHayaaActivity
import com.zenmeza.period.ui.user.PeriodSettingFragment

object Navigator {

    /**
     * About
     */
    @JvmStatic
    fun openAboutPage(context: Context) {
        val intent = Intent(context, AboutHayaaActivity::class.java)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openChartPageB(context: Context) {
        context.addFragmentFromContext(DurationChartsFragment.newInstance())
    }

    @JvmStatic
    fun openReminderSettings(context: Context) {
        // Starts FeedbackShareHelper's feedback sharing; no reminder screen is opened here.
        FeedbackShareHelper.shareFeedback(context)
    }

    @JvmStatic
    fun openChartPageD(context: Context) {

        context.addFragmentFromContext(IntervalChartsFragment.newInstance())
    }

    @JvmStatic
    fun openHelpPage(context: Context) {

        context.addFragmentFromContext(NotificationSettingFragment.newInstance());
    }

    @JvmStatic
    fun openProfilePage(context: Context) {
        context.addFragmentFromContext(PeriodSettingFragment.newInstance())
    }

    @JvmStatic
    fun openPasswordLockSetting(context: Context) {

        val intent = Intent(context, PswLockSettingActivity::class.java)
        context.startActivity(intent)
    }

    // Verify password lock
    @JvmStatic
    fun verifyPasswordLock(context: Context) {

        // Verification opens only when checkLockExpired returns true; otherwise the call does
        // nothing.
        val isShouldOpenPswVerify = App.getDataStore().getDataHelper().checkLockExpired()
        Logger2.logDebug("isShouldOpenPswVerify : $isShouldOpenPswVerify")
        if (isShouldOpenPswVerify) {
            Analytics.logEvent(context, AnalyticsEvent.psw_verify)
            // The context must be an Activity here; any other Context throws ClassCastException.
            val activity = context as Activity
            PswVerifyLauncher.openPswVerify(activity, 0, 256)
            // Zero for both animations turns off the transition for the verify screen.
            activity.overridePendingTransition(0, 0)
        }
    }

    @JvmStatic
    fun setPswLockTime(time: Long) {
        // No unit conversion is done; callers must pass the value in whatever unit setLockDeadline
        // expects.
        App.getDataStore().getDataHelper().setLockDeadline(time)
    }
}
