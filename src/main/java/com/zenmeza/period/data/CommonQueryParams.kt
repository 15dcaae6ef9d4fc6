/*
 * Appends a fixed set of device, app, language, user-source and time query parameters to a URL
 * builder, so every request built with it carries the same identifying fields.
 */
package com.zenmeza.period.data

import android.os.Build
import android.text.TextUtils

import com.zenmeza.period.base.App

import okhttp3.HttpUrl

import unnamed.DeviceUtils
import unnamed.ServerTimeManager

object CommonQueryParams {

    fun addCommonParams(urlBuilder: HttpUrl.Builder) {
        // The app version is a literal string here rather than a value read from the package info.
        urlBuilder.addQueryParameter("reserved_device_app_version", "4.0.1")
        urlBuilder.addQueryParameter("reserved_device_os_version", Build.VERSION.RELEASE)
        urlBuilder.addQueryParameter("reserved_device_os_type", "android")
        urlBuilder.addQueryParameter("reserved_selected_language", App.getLocale().language)
        urlBuilder.addQueryParameter("reserved_device_unique_id", DeviceUtils.getDeviceId(App.getInstance()))

        val from = App.getInstance().session.getString("user_source", null)
        // user_source is added only when the session holds a non-empty value; null and empty
        // values are both skipped.
        if (!TextUtils.isEmpty(from)) {
            urlBuilder.addQueryParameter("reserved_user_source", from)
        }

        urlBuilder.addQueryParameter("device_model", Build.MODEL)
        urlBuilder.addQueryParameter("reserved_current_app", "hayaa")
        // The timestamp comes from ServerTimeManager rather than the device clock.
        urlBuilder.addQueryParameter("reserved_current_time", ServerTimeManager.getServerTime().toString())
    }

}
