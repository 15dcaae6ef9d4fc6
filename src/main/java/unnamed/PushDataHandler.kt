package unnamed

import com.zenmeza.common.data.model.PushData
import com.zenmeza.period.base.App
import com.zenmeza.period.base.Navigator
import com.zenmeza.period.base.PushAlertActivity

/**
 * Acts on the "push_data" of a server push: an alert opens PushAlertActivity, a redirect opens its
 * link (as a notification when it came as a push), silent ones do nothing. outer__redirect__inner__silent
 * redirects only while the app is in the background.
 */
object PushDataHandler {

    @JvmStatic
    fun handlePushData(json: String?, fromPush: Boolean) {
        if (json.isNullOrEmpty()) return
        val pushData = AppHelper.getAppComponent().gson.fromJson(json, PushData::class.java) ?: return
        val app = App.getInstance()
        when (pushData.type) {
            PushData.PushType.alert, PushData.PushType.alert_and_redirect -> PushAlertActivity.launch(pushData)
            PushData.PushType.redirect -> redirect(pushData, fromPush)
            PushData.PushType.outer__redirect__inner__silent -> if (app.currentActivity == null) redirect(pushData, fromPush)
            else -> Unit
        }
    }

    private fun redirect(pushData: PushData, fromPush: Boolean) {
        val url = pushData.redirectUrl ?: return
        val app = App.getInstance()
        if (fromPush) {
            NotificationHelper.notifyWithRouter(app, NotificationType.hayaa_push_other, url.hashCode(),
                pushData.title ?: getStringRes(com.meltatec.hayaa.R.string.app_name), pushData.body ?: "", url, true)
        } else {
            Navigator.openUrl(app, url)
        }
    }
}
