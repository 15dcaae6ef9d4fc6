/*
 * A BaseWebView subclass that supplies the host-specific values its base class reads. These are
 * the photo-picker labels, HostJsScope as the class exposed to page scripts under the name
 * "HostApp", a map of app, OS, locale and device details, an allowed-host list, and the object
 * used for image selection. Each property getter builds its value again on every read. setCaller
 * must run before selectImageCaller can return anything other than the view's context.
 */
package com.zenmeza.beautytouch.ui.common

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import com.meltatec.hayaa.R
import com.zenmeza.period.jsbridge.webview.BaseWebView
import unnamed.AppInstance
import unnamed.BuildConfig
import unnamed.DeviceUtils
import unnamed.LocaleHelper
import unnamed.getStringRes

class HayaaWebview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseWebView(context, attrs, defStyleAttr) {

    init {
        setExtraUserAgent("ExampleCorp/ExampleApp/4.0.1")
    }

    override val cameraText: String get() {
        return getStringRes(R.string.take_photo)
    }

    override val galleryText: String get() {
        return getStringRes(R.string.select_image)
    }

    override val injectClass: Class<*> get() {
        return HostJsScope::class.java
    }

    /**
     * A new map is built on each read. It carries the app name, OS release, selected language,
     * device unique id and model, for injection into pages.
     */
    override val injectExtraParam: Map<String, String> get() {
        val result = HashMap<String, String>()
        result["app_name"] = getStringRes(R.string.app_name)
        result["reserved_device_app_version"] = "4.0.1"

        val osVersion = Build.VERSION.RELEASE
        result["reserved_device_os_version"] = osVersion

        result["reserved_device_os_type"] = "android"

        result["reserved_selected_language"] = LocaleHelper.getLanguage(context)

        // Device unique ID
        val localAndroidId = DeviceUtils.getDeviceUniqueId(AppInstance.get())
        result["reserved_device_unique_id"] = localAndroidId
        result["device_model"] = Build.MODEL
        result["reserved_current_app"] = "info"
        return result
    }

    override val injectedName: String get() {
        return "HostApp"
    }

    /**
     * A new list is built on each read. Debug builds add one more entry.
     */
    override val injectWhiteList: List<String> get() {
        val result = ArrayList<String>()
        result.add("webhost.example")
        if (BuildConfig.DEBUG) {
            result.add("")
        }

        return result
    }

    private var caller: Any? = null
    /**
     * Falls back to the view's context until setCaller has stored a caller.
     */
    override val selectImageCaller: Any? get() {
        return caller ?: context
    }

    /**
     * Also attaches the caller to the inner web view as its tag object.
     */
    fun setCaller(caller: Any) {
        this.caller = caller
        this.webView.setTagObject(caller)
    }

}
