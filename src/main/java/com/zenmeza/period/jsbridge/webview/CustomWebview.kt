/*
 * A WebView whose tag object is held only weakly, so tagObject turns null once nothing else keeps
 * that object alive.
 */
package com.zenmeza.period.jsbridge.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import java.lang.ref.WeakReference

open class CustomWebview @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0,
) :
  WebView(context, attrs, defStyle) {

  private var tagReference: WeakReference<Any>? = null

  /**
   *  Return WebView tag
   *
   */
  val tagObject: Any?
    get() = tagReference?.get()


  /**
   * Set tag
   *
   * @param any: any object
   */
  fun setTagObject(any: Any) {
    // Each call replaces any earlier tag.
    tagReference = WeakReference(any)
  }
}
