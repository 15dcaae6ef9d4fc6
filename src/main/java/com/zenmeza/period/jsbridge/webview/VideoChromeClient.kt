/*
 * A chrome client that moves full-screen video out of the page. On show, it hides the web content
 * view, adds the video view to the container so it fills it, and turns the activity to landscape.
 * On hide, it reverses these steps and returns to portrait. customView and customViewCallback hold
 * the single active video between the two calls.
 */
package com.zenmeza.period.jsbridge.webview

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import unnamed.WhiteListWebChromeClient

/**
 * Chrome client that shows full-screen video in a separate container
 * and rotates the activity while it is shown.
 */
open class VideoChromeClient constructor(
  private val mWebviewContentView: View,
  private val mVideoViewContainer: ViewGroup,
  private val videoLoadingView: View?,
  interfaceName: String?,
  handlerClass: Class<*>?,
  headers: Map<String, String>?,
  allowedUrls: List<String>?
) : WhiteListWebChromeClient(
  interfaceName,
  handlerClass,
  headers,
  allowedUrls
) {

  private var customView: View? = null

  private var customViewCallback: WebChromeClient.CustomViewCallback? = null

  /**
   * Changes orientation only when the content view's context is an Activity; true means landscape
   * and false means portrait.
   */
  private var fullscreenListener: ((Boolean) -> Unit)? = {
    if (mWebviewContentView.context is Activity) {
      (mWebviewContentView.context as Activity).requestedOrientation = if (it) {
        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
      } else {
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
      }
    }
  }


  override fun getVideoLoadingProgressView(): View {
    return if (videoLoadingView != null) {
      // Made visible each time the WebView asks for it.
      videoLoadingView.visibility = View.VISIBLE
      videoLoadingView
    } else {
      super.getVideoLoadingProgressView()
    }
  }


  override fun onHideCustomView() {
    try {
      if (customView == null) return

      // hide customView and show webView
      mVideoViewContainer.removeView(customView)
      mVideoViewContainer.visibility = View.INVISIBLE

      mWebviewContentView.visibility = View.VISIBLE

      customViewCallback?.onCustomViewHidden()

      customView = null
      customViewCallback = null

      fullscreenListener?.invoke(false)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
    super.onShowCustomView(view, callback)

    // A second show request while a video is shown hides the current one and does not show the new
    // view.
    if (customView != null) {
      onHideCustomView()
      return
    }

    customView = view
    customViewCallback = callback

    // hide webView and show customView
    mWebviewContentView.visibility = View.INVISIBLE
    mVideoViewContainer.visibility = View.VISIBLE
    // -1 is MATCH_PARENT, so the video fills the container in both directions.
    mVideoViewContainer.addView(customView, ViewGroup.LayoutParams(-1, -1))

    fullscreenListener?.invoke(true)
  }

  override fun onShowCustomView(
    view: View,
    requestedOrientation: Int,
    callback: WebChromeClient.CustomViewCallback
  ) {
    // The requested orientation is ignored, and fullscreenListener picks landscape instead.
    onShowCustomView(view, callback)
  }
}
