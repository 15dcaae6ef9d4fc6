/*
 * Shows a subclass-built content view as a focusable, full-width popup at the bottom of an
 * activity window. Behind it, a full-screen FrameLayout with a tinted foreground is added to the
 * decor view as a dim layer. show() hides the soft keyboard, fades the layer in, adds it and then
 * shows the popup. The dismiss listener fades the layer out over 200 ms and only then removes it
 * and clears showing, so show() does nothing until that fade ends.
 */
package com.zenmeza.common.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.meltatec.hayaa.R
import unnamed.findWindowToken
import unnamed.AndroidUtilsKt.getNavigationBarHeight
import unnamed.AndroidUtilsKt.hasNoMenuKey

abstract class BottomPopup(
    val activity: Activity,
    params: Bundle
) {
    private var rootLayout: FrameLayout? = null
    private var popupWindow: PopupWindow? = null
    private var callback: (() -> Unit)? = null
    var showing: Boolean = false

    init {
        // Runs from the base-class init block, so a subclass override executes before that
        // subclass's own property initializers and should rely only on params and activity.
        val contentView = createContentView(params)
        // Bottom padding equal to the navigation bar height is added only on API 21, and only when
        // hasNoMenuKey reports true.
        if (Build.VERSION.SDK_INT == 21 && hasNoMenuKey(activity)) {
            contentView.setPadding(0, 0, 0, getNavigationBarHeight(activity))
        }
        rootLayout = FrameLayout(activity).apply {
            @Suppress("DEPRECATION")
            foreground = ColorDrawable(activity.resources.getColor(R.color.black_alpha_20))
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            animationStyle = R.style.anim_menu_bottom_bar
            if (Build.VERSION.SDK_INT >= 22) {
                setAttachedInDecor(true)
            }
            setBackgroundDrawable(BitmapDrawable(activity.resources, null as Bitmap?))
            // Runs for any dismissal of the popup, including ones not made through dismiss();
            // callback runs before the fade-out starts.
            setOnDismissListener {
                callback?.invoke()
                AlphaAnimation(1f, 0f).apply {
                    duration = 200
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation) {
                        }

                        override fun onAnimationEnd(animation: Animation) {
                            val parent = activity.window.decorView as ViewGroup
                            parent.removeView(rootLayout)
                            showing = false
                        }

                        override fun onAnimationStart(animation: Animation) {
                        }
                    })
                    rootLayout?.startAnimation(this)
                }
            }
        }
    }

    protected abstract fun createContentView(params: Bundle): View

    fun getRootLayout(): FrameLayout? {
        return rootLayout
    }

    fun show() {
        // Returns early when findWindowToken yields null, or while a previous show has not yet
        // finished its dismiss fade.
        if (activity.findWindowToken() == null || showing) {
            return
        }
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
        showing = true
        AlphaAnimation(0f, 1f).apply {
            duration = 200
            // Assigned rather than started, so the fade-in runs once the layer is drawn after
            // being added below.
            rootLayout?.animation = this
        }
        val parent = activity.window.decorView as ViewGroup
        // Removing first keeps addView from failing on a layer that still has a parent, and places
        // the layer above the decor view's other children.
        parent.removeView(rootLayout)
        parent.addView(rootLayout)
        popupWindow?.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
    }

    fun dismiss() {
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        }
    }
}
