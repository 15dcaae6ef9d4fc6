// Stand-in for com.sw926.imagefileselector.ImageCaptureHelper (sw926 ImageFileSelector, not on Maven Central): asks the camera
// app for a picture (ACTION_IMAGE_CAPTURE, asking for CAMERA first when the manifest declares it) and saves the one it returns.
package com.sw926.imagefileselector

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.io.File

class ImageCaptureHelper {
    private var callback: ImageFileSelector.Callback? = null
    private var activity: Activity? = null
    private var fragment: Fragment? = null
    var requestCode = -1
        private set

    fun setCallback(callback: ImageFileSelector.Callback?) {
        this.callback = callback
    }

    fun captureImage(activity: Activity, requestCode: Int) {
        this.activity = activity
        fragment = null
        this.requestCode = requestCode
        if (needsCameraPermission(activity)) activity.requestPermissions(arrayOf(Manifest.permission.CAMERA), requestCode) else capture()
    }

    fun captureImage(fragment: Fragment, requestCode: Int) {
        this.fragment = fragment
        activity = null
        this.requestCode = requestCode
        val context = fragment.context ?: return run { callback?.onError(ErrorResult.error) }
        if (needsCameraPermission(context)) fragment.requestPermissions(arrayOf(Manifest.permission.CAMERA), requestCode) else capture()
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != this.requestCode) return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) capture()
        else callback?.onError(ErrorResult.permissionDenied)
    }

    fun onActivityResult(context: Context?, requestCode: Int, resultCode: Int, intent: Intent?) {
        if (context == null || requestCode != this.requestCode) return
        if (resultCode == Activity.RESULT_CANCELED) return run { callback?.onError(ErrorResult.canceled) }
        // No EXTRA_OUTPUT is given, so the camera app returns only a small preview bitmap in
        // "data" and that thumbnail is what gets saved; the library instead hands the camera an
        // output file for the full-size photo.
        val picture = intent?.extras?.get("data") as? Bitmap ?: return run { callback?.onError(ErrorResult.error) }
        val file = File(context.externalCacheDir ?: context.cacheDir, "img_" + System.currentTimeMillis() + ".jpg")
        try {
            ImageUtils.saveBitmap(picture, file.path, Bitmap.CompressFormat.JPEG, 90)
            callback?.onSuccess(file.path)
        } catch (e: Exception) {
            callback?.onError(ErrorResult.error)
        }
    }

    fun onSaveInstanceState(outState: Bundle?) {
        if (requestCode > 0) outState?.putInt("image_capture_request_code", requestCode)
    }

    fun onRestoreInstanceState(savedState: Bundle?) {
        if (savedState?.containsKey("image_capture_request_code") == true) requestCode = savedState.getInt("image_capture_request_code")
    }

    private fun capture() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            activity?.startActivityForResult(intent, requestCode) ?: fragment?.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            callback?.onError(ErrorResult.error)
        }
    }

    private fun needsCameraPermission(context: Context): Boolean {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) return false
        val declared = try {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        return declared?.contains(Manifest.permission.CAMERA) == true
    }
}
