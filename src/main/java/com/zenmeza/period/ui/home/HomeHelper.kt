/*
 * Shows a dialog asking the user to turn on notifications when they are off, tied to an
 * ArticleFragment's lifecycle. A boolean flag in a private preferences file starts out true and is
 * set to false just before the dialog is shown. After that, checkNotification returns early. The
 * dialog is built at once but only shown from an ON_RESUME callback, and it is dismissed on
 * ON_DESTROY.
 */
package com.zenmeza.period.ui.home

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.article.ArticleFragment
import com.zenmeza.period.base.App
import unnamed.NotificationUtils
import unnamed.ViewIds
import unnamed.dismissSafely
import unnamed.runSafely
import unnamed.setThrottledClickListener

class HomeHelper {

    /**
     * Writes false under the same key that shouldShowNotificationDialog reads, so every later
     * check returns early.
     */
    private fun saveDialogDismissed() {
        prefs().edit().putBoolean("is_show_check_notification_dialog", false).apply()
    }

    private fun prefs(): SharedPreferences =
      App.instance.getSharedPreferences("show_check_notification_dialog", Context.MODE_PRIVATE)

    /**
     * With no stored value the default is true, so a fresh install gets the dialog.
     */
    private fun shouldShowNotificationDialog() = prefs().getBoolean("is_show_check_notification_dialog", true)
    /**
     * 首页检测通知告警等
     */
    fun checkNotification(fragment: ArticleFragment) {
        // 暂时只针对通知进行警告
        if (fragment.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        // The context is null when the fragment is not attached; nothing is shown then.
        val context = fragment.context ?: return
        if (!shouldShowNotificationDialog()) {
            return
        }
        // When notifications are already enabled the flag is left as it is, so a later call can
        // still show the dialog if they get turned off.
        if (!NotificationUtils.areNotificationsEnabled(App.instance)) {
            // 通知未启用
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_notification_query, null, false)
            val dialog = AlertDialog.Builder(context).setView(view).create()
            dialog.window?.setBackgroundDrawableResource(R.color.transparent)
            view.findViewById<Button>(ViewIds.btnEnable).setThrottledClickListener {
                NotificationUtils.openAppSettings(context)
                dialog.dismissSafely()
            }
            view.findViewById<ImageView>(ViewIds.ivClose).setThrottledClickListener {
                dialog.dismissSafely()
            }
            // androidx replays lifecycle events up to the current state for a new observer. If the
            // fragment is already resumed, ON_RESUME fires right away and the dialog shows now;
            // otherwise it waits for the next resume.
            fragment.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    dialog.dismissSafely()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume() {
                    // The flag is checked on every resume and cleared before show(), so later
                    // resumes skip the dialog. It stays cleared even if show() fails inside
                    // runSafely.
                    if (shouldShowNotificationDialog()) {
                        saveDialogDismissed()
                        runSafely { dialog.show() }
                    }
                }
            })
        }
    }
}
