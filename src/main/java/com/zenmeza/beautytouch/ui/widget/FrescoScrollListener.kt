/*
 * Pauses Fresco's image pipeline whenever a RecyclerView starts moving and resumes it once
 * scrolling goes idle. The toggle is skipped entirely when the view's Activity is destroyed or
 * finishing, or is a BaseActivity flagged dispatched.
 */
package com.zenmeza.beautytouch.ui.widget

import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import unnamed.BaseActivity

class FrescoScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
        super.onScrollStateChanged(rv, newState)
        val context = rv.context
        // isDestroyed is consulted only above API 17; the remaining guards also apply on older
        // releases.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && context is Activity && context.isDestroyed) {
            return
        }
        if (context is BaseActivity && context.dispatched) {
            return
        }
        if (context is Activity && context.isFinishing) {
            return
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Fresco.getImagePipeline().resume()
        } else {
            Fresco.getImagePipeline().pause()
        }
    }
}
