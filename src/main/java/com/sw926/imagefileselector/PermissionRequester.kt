/*
 * Requests Android runtime permissions for an Activity or a Fragment, and reports through one
 * Boolean callback whether all of them are granted. Both request methods first drop the
 * permissions already held. If nothing is left, or the device is below API 23, the callback fires
 * at once and the stored state is reset to no callback and code -1. Otherwise the callback and
 * request code are stored and the system dialog is shown. The host must forward its
 * onRequestPermissionsResult to this object, which matches the code and invokes the stored
 * callback; only one pending request is held at a time.
 */
package com.sw926.imagefileselector

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * 权限请求助手类，用于处理Android权限请求的工具类
 */
class PermissionRequester {
    /**
     * Callback of the request now waiting for the system dialog; it is null when the last request
     * finished without showing a dialog.
     */
    private var mPendingCallback: ((Boolean) -> Unit)? = null
    /**
     * Code that the next result must carry to reach the callback; it is -1 after an immediate
     * answer and 0 before any request.
     */
    private var mRequestCode: Int = 0

    /**
     * 请求权限（从Activity调用）
     * @param activity 请求权限的Activity
     * @param requestCode 请求码，用于在onRequestPermissionsResult中识别
     * @param callback 权限请求结果回调
     * @param permissions 要请求的权限列表
     */
    fun requestPermissionsFromActivity(
        activity: Activity,
        requestCode: Int,
        callback: (Boolean) -> Unit,
        vararg permissions: String
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only permissions not yet granted are asked for, so a call whose permissions are all
            // held never shows a dialog.
            val permissionsToRequest = filterUngrantedPermissions(activity, *permissions)
            if (permissionsToRequest.isEmpty()) {
                // 所有权限都已授予
                callback.invoke(true)
                // Resetting the code to -1 means a late result carrying an older request's code
                // finds no match and calls nothing.
                savePendingRequest(null, null, -1)
            } else {
                savePendingRequest(
                    callback, permissionsToRequest, requestCode
                )
                // The result arrives later through the Activity's onRequestPermissionsResult,
                // which has to pass it on to this object's method of that name.
                activity.requestPermissions(permissionsToRequest, requestCode)
            }
        } else {
            // Android 6.0以下，权限已在安装时授予
            callback.invoke(true)
            savePendingRequest(null, null, -1)
        }
    }

    /**
     * 请求权限（从Fragment调用）
     * @param fragment 请求权限的Fragment
     * @param requestCode 请求码，用于在onRequestPermissionsResult中识别
     * @param callback 权限请求结果回调
     * @param permissions 要请求的权限列表
     */
    fun requestPermissionsFromFragment(
        fragment: Fragment,
        requestCode: Int,
        callback: (Boolean) -> Unit,
        vararg permissions: String
    ) {
        val context = fragment.context
        // Without a context nothing is checked and the new callback receives false.
        if (context == null) {
            callback.invoke(false)
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissionsToRequest = filterUngrantedPermissions(context, *permissions)
            if (permissionsToRequest.isEmpty()) {
                // 所有权限都已授予
                callback.invoke(true)
                savePendingRequest(null, null, -1)
            } else {
                savePendingRequest(
                    callback, permissionsToRequest, requestCode
                )
                // A Fragment request delivers its result to the Fragment's own
                // onRequestPermissionsResult, so the forwarding must be done there.
                fragment.requestPermissions(permissionsToRequest, requestCode)
            }
        } else {
            // Android 6.0以下，权限已在安装时授予
            callback.invoke(true)
            savePendingRequest(null, null, -1)
        }
    }

    /**
     * 过滤出尚未授予的权限
     */
    private fun filterUngrantedPermissions(
        context: Context,
        vararg permissions: String
    ): Array<out String> {
        val ungrantedPermissions = mutableListOf<String>()
        // Below API 23 the list stays empty, so every permission counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissions.forEach { permission ->
                val status = ContextCompat.checkSelfPermission(
                    context, permission
                )
                if (status != PackageManager.PERMISSION_GRANTED) {
                    ungrantedPermissions.add(permission)
                }
            }
        }
        // Keeps the input order; for example, with CAMERA granted and READ_EXTERNAL_STORAGE not,
        // the result holds only the storage permission.
        return ungrantedPermissions.toTypedArray()
    }

    /**
     * 处理权限请求结果
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results with any other code are ignored, so one host can forward every permission result
        // here.
        if (requestCode != mRequestCode) return
        // Every entry must be granted: results [GRANTED, DENIED] give false, and an empty array,
        // which the platform sends when the dialog is interrupted, also gives false.
        val allGranted = grantResults.isNotEmpty() && grantResults.all {
            it == PackageManager.PERMISSION_GRANTED
        }
        // The stored callback and code stay as they are after this call; they change only on the
        // next request.
        mPendingCallback?.invoke(allGranted)
    }

    /**
     * 保存待处理的权限请求
     */
    private fun savePendingRequest(
        callback: ((Boolean) -> Unit)?,
        permission: Array<out String>?,
        requestCode: Int
    ) {
        // Both fields are replaced together, so the callback and its code always belong to the
        // same request.
        this.mPendingCallback = callback
        this.mRequestCode = requestCode
    }
}
