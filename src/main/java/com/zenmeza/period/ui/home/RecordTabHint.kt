/*
 * Shows a popup hint above an anchor view, centred on the anchor horizontally and overlapping its
 * top edge slightly. The hint shows at most once, tracked by a boolean in a private preferences
 * file that defaults to true. showRecordTabHint clears that flag before it builds anything, then
 * closes the popup after 3000 ms if the lifecycle is resumed. Both companion checks read the same
 * flag.
 */
package com.zenmeza.period.ui.home

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.Lifecycle
import com.meltatec.hayaa.R
import com.zenmeza.period.base.App
import unnamed.dpToPx
import unnamed.runSafely

class RecordTabHint {
    fun showRecordTabHint(anchor: View, lifecycle: Lifecycle) {
        if (!shouldShowHint()) {
            return
        }
        // The flag is cleared before the popup is built, so a failure inside runSafely still
        // counts as shown.
        hideHint()
        anchor.run {
            runSafely {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_record_tab_pos_hint, null, false)
                val window = PopupWindow(
                  view,
                  ViewGroup.LayoutParams.WRAP_CONTENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT, true
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // setAttachedInDecor exists only from API 22 (LOLLIPOP_MR1), hence the version
                    // guard.
                    window.setAttachedInDecor(true)
                }
                window.setBackgroundDrawable(BitmapDrawable(resources, null as Bitmap?))
                window.animationStyle = R.style.anim_zoom_from_bottom
                // Measure with the largest possible size as an upper bound
                view.measure(
                  View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST),
                  View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)
                )
                val location = intArrayOf(0, 0)
                this.getLocationOnScreen(location)
                // Example: anchor top at 1800 px, hint height 120 px, 6 dp = 18 px at density 3,
                // so y = 1800 - 120 + 18 = 1698. The hint's bottom then sits 18 px below the
                // anchor's top.
                val y = (location[1] - view.measuredHeight + context.dpToPx(6.0f)).toInt()
                // Example: anchor left 300, width 200, hint width 160, so x = 300 + 100 - 80 =
                // 320, which centres the hint on the anchor.
                val x = location[0] + width / 2f - view.measuredWidth / 2f
                window.showAtLocation(this, Gravity.NO_GRAVITY, x.toInt(), y)
                // This runs on the anchor view after 3000 ms. If the lifecycle is not RESUMED by
                // then, this callback leaves the popup open.
                postDelayed({
                    runSafely {
                        if (lifecycle.currentState == Lifecycle.State.RESUMED && window.isShowing) {
                            window.dismiss()
                        }
                    }
                }, 3000)
            }
        }
    }

    companion object {
        private fun prefs(): SharedPreferences = App.instance
          .getSharedPreferences("show_record_tab_hint", Context.MODE_PRIVATE)

        private fun hideHint() = prefs().edit().putBoolean("is_show_record_tab_hint", false).apply()

        fun shouldShowHint() = prefs().getBoolean("is_show_record_tab_hint", true)

        /**
         * Returns exactly what shouldShowHint returns.
         */
        fun shouldShow() = shouldShowHint()
    }
}
