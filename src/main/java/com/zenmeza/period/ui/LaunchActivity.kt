/*
 * Shows a launch layout with transparent system bars, then finishes itself after three seconds;
 * NotificationExtenderService starts it in a new task.
 */
package com.zenmeza.period.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.meltatec.hayaa.R
import unnamed.Logger2

class LaunchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)
        Logger2.logDebug("LaunchActivity start")

        // The bar colour properties exist only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.apply {
                navigationBarColor = Color.TRANSPARENT
                statusBarColor = Color.TRANSPARENT
            }
        }

        // Handler() binds to the looper of onCreate's thread, the main thread, so finish runs on
        // the UI thread.
        Handler().postDelayed({
            finish()
        }, 3000L)

    }
}
