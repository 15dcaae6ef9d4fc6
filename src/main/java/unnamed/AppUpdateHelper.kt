/*
 * Decides from a server version record whether to show an app-update dialog, and opens the app's
 * store page if the user confirms. checkForUpdate compares the record with the version saved in
 * AppPreferences. showUpdateDialog then wraps the dialog in an Observable<Boolean>, and
 * subscribing to it builds and shows the dialog on the main thread. The dialog's buttons emit true
 * (update) or false (close) and complete the stream, and UpdateResultConsumer acts only on true.
 * If building the Observable throws, FalseEmitter supplies a stream that emits false, so nothing
 * opens.
 */
package unnamed

import unnamed.DialogFactory.createAlertDialogBuilder
import unnamed.AndroidUtilsKt.openAppInMarket
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.meltatec.hayaa.R
import com.zenmeza.common.data.model.AndroidLatestVersion
import com.zenmeza.framework.http.bindLifecycle
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

object AppUpdateHelper {

    @JvmStatic
    fun checkForUpdate(context: Context, data: AndroidLatestVersion, sharePreferenceUtils: AppPreferences) {
        // A null needUpdate skips everything, even when needForceUpdate is true.
        data.needUpdate?.let { needUpdate ->
            val needForceUpdate = data.needForceUpdate ?: false
            Logger2.logDebug("shouldAppUpdate latestVersion : ${sharePreferenceUtils.appLatestVersion}")
            Logger2.logDebug("shouldAppUpdate version : ${data.version}")
            Logger2.logDebug("shouldAppUpdate needUpdate : $needUpdate")
            Logger2.logDebug("shouldAppUpdate needForceUpdate : $needForceUpdate")
            // A forced update shows on every call, while an optional one shows once per version
            // because the version is stored right after. Example: stored "1.2", data "1.3",
            // needUpdate true and force false shows the dialog and stores "1.3", and the same data
            // again gives no dialog.
            if (needForceUpdate || (data.version != sharePreferenceUtils.appLatestVersion && needUpdate)) {
                showUpdateDialog(context, data.content, needForceUpdate)
                sharePreferenceUtils.appLatestVersion = data.version
            }
        }
    }

    private class UpdateDialogEmitter(private val context: Context, private val forceUpdate: Boolean, private val updateContent: String?) : ObservableOnSubscribe<Boolean> {
        private class UpdateDismissListener(private val dialog: AlertDialog, private val emitter: ObservableEmitter<Boolean>) : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
                emitter.onNext(false)
                emitter.onComplete()
            }
        }

        /**
         * Unlike the close listener, this does not dismiss the dialog, so it stays shown after the
         * store page opens.
         */
        private class UpdateConfirmListener(private val emitter: ObservableEmitter<Boolean>) : View.OnClickListener {
            override fun onClick(view: View?) {
                emitter.onNext(true)
                emitter.onComplete()
            }
        }

        /**
         * Runs on each subscription, so every subscriber gets its own dialog. Back and outside
         * touches are disabled below, so the stream ends only through one of the two click
         * listeners.
         */
        override fun subscribe(emitter: ObservableEmitter<Boolean>) {
            val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_app_update_tip_layout, null, false)
            val tvUpdateContent = contentView.findViewById<TextView>(R.id.tvUpdateContent)
            contentView.findViewById<View>(R.id.ivClose).apply {
                // bindGone receives forceUpdate, so the close view's visibility follows the forced
                // flag.
                bindGone {
                    forceUpdate
                }
            }
            tvUpdateContent.text = updateContent
            val dialogBuilder = createAlertDialogBuilder(context)
            dialogBuilder.setView(contentView)
            val dialog = dialogBuilder.create()
            contentView.findViewById<View>(R.id.ivClose).setOnClickListener(UpdateDismissListener(dialog, emitter))
            contentView.findViewById<View>(R.id.tvUpdate).setOnClickListener(UpdateConfirmListener(emitter))
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
            dialog.show()
        }
    }

    private fun createUpdateObservable(context: Context, updateContent: String?, forceUpdate: Boolean): Observable<Boolean> {
        return try {
            Observable.create(UpdateDialogEmitter(context, forceUpdate, updateContent))
        } catch (e: Exception) {
            logThrowable(e)
            Logger2.logThrowable(e)
            Observable.create(FalseEmitter)
        }
    }

    /**
     * Fallback stream: a single false, so UpdateResultConsumer opens nothing.
     */
    private object FalseEmitter : ObservableOnSubscribe<Boolean> {

        override fun subscribe(emitter: ObservableEmitter<Boolean>) {
            emitter.onNext(false)
            emitter.onComplete()
        }
    }

    private class UpdateResultConsumer(private val context: Context) : Consumer<Boolean> {
        override fun accept(t: Boolean) {
            if (t) {
                openAppInMarket(context)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun showUpdateDialog(context: Context, updateContent: String?, forceUpdate: Boolean) {
        val updatePrompt = createUpdateObservable(context, updateContent, forceUpdate)
        // subscribeOn the main thread makes UpdateDialogEmitter.subscribe, which inflates and
        // shows views, run on the UI thread. The returned Disposable is not kept, which is why
        // CheckResult is suppressed.
        updatePrompt.bindLifecycle(context)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(UpdateResultConsumer(context))
    }
}
