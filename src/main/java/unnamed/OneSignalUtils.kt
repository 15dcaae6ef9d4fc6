/*
 * Starts the OneSignal SDK, tags the device and user, and obtains the push player id either at
 * once, when already subscribed, or later through the given observer. An id passed to savePlayerId
 * is posted on RxBus and persisted under one_signal_player_id, where getSavedPlayerId reads it
 * back. Any Throwable thrown during setup is logged and swallowed, so app start continues.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.preference.PreferenceManager
import com.onesignal.OSPermissionSubscriptionState
import com.onesignal.OSSubscriptionObserver
import com.onesignal.OneSignal
import com.zenmeza.period.base.App
import com.hwangjr.rxbus.RxBus

object OneSignalUtils {

    @JvmStatic
    fun initOneSignal(application: Application, userHelper: UserHelper, oSSubscriptionObserver: OSSubscriptionObserver) {
        // Read before the try block, so an exception here is not caught below.
        val primaryId: String? = userHelper.primaryId
        val email: String? = userHelper.currentUser?.email

        try {
            val playerBuilder: OneSignal.Builder = OneSignal.startInit(application)

            playerBuilder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            playerBuilder.unsubscribeWhenNotificationsAreDisabled(true)
            playerBuilder.setNotificationOpenedHandler(NotificationOpenHandler())
            playerBuilder.setNotificationReceivedHandler(BeautyNotificationHandler())
            // All builder options are set before init() is called; email and tags are sent after
            // it.
            playerBuilder.init()

            if (email != null) {
                OneSignal.setEmail(email)
            }
            if (BuildConfig.DEBUG) {
                // Debug builds get the extra tag key=TestUser.
                addTag("key", "TestUser")
            }

            if (primaryId != null) {
                addTag("primary_id", primaryId)
            }
            val deviceId: String? = DeviceUtils.getDeviceId(App.getDataStore())
            if (deviceId != null) {
                addTag("device_id", deviceId)
            }
            Logger2.logVerbose("OneSignalUtils_TAG", "start get onesignal id")
            val state: OSPermissionSubscriptionState = OneSignal.getPermissionSubscriptionState()
            // A subscribed state with a null userId saves nothing and registers no observer.
            if (state.subscriptionStatus.subscribed) {
                val state1: OSPermissionSubscriptionState = OneSignal.getPermissionSubscriptionState()
                val subscribed: String? = state1.subscriptionStatus.userId
                subscribed?.let { savePlayerId(application, it) }

            } else {
                OneSignal.addSubscriptionObserver(oSSubscriptionObserver)
            }
        } catch (t: Throwable) {
            Logger2.logThrowable(t)
            t.logThrowable()
        }
    }

    @JvmStatic
    @SuppressLint("ApplySharedPref")
    fun savePlayerId(context: Context, onesignalId: String) {
        Logger2.logVerbose("OneSignalUtils_TAG", "save onesignal play id: $onesignalId")
        RxBus.get().post("event_register_onesignal_player_id", onesignalId)
        // commit() writes synchronously, which the lint suppression allows; the bus event is
        // posted before this write.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("one_signal_player_id", onesignalId).commit()
    }

    /**
     * Returns null when no id has been saved.
     */
    @JvmStatic
    fun getSavedPlayerId(context: Context) = PreferenceManager.getDefaultSharedPreferences(context).getString("one_signal_player_id", null)

    @JvmStatic
    fun addTag(key: String, value: String?) {
        OneSignal.sendTag(key, value)
    }
}
