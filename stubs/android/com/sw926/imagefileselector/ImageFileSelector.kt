// Stand-in for com.sw926.imagefileselector.ImageFileSelector (sw926 ImageFileSelector, not on Maven Central): picks an image
// (ACTION_GET_CONTENT) or takes one (ImageCaptureHelper), scales it to the output size and hands back the file's path.
package com.sw926.imagefileselector

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Sends a gallery pick and a camera capture to one callback: onActivityResult copies a picked
 * image into an images folder in the cache when the pick's request code matches, and passes every
 * result on to the capture helper too. With both output sizes positive, deliver saves a scaled
 * copy at quality 80, as PNG only for a .png name, so a pick_ copy becomes JPEG. The pick code
 * survives recreation only through the save and restore calls.
 */
class ImageFileSelector(context: Context) {
    private val appContext = context.applicationContext ?: context
    private var callback: Callback? = null
    private var maxWidth = 0
    private var maxHeight = 0
    private var pickRequestCode = -1
    private val captureHelper = ImageCaptureHelper().also {
        it.setCallback(object : Callback {
            override fun onError(errorResult: ErrorResult) {
                callback?.onError(errorResult)
            }

            override fun onSuccess(file: String) {
                deliver(file)
            }
        })
    }

    fun setOutPutImageSize(maxWidth: Int, maxHeight: Int) {
        this.maxWidth = maxWidth
        this.maxHeight = maxHeight
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun selectImage(activity: Activity, requestCode: Int) {
        pickRequestCode = requestCode
        activity.startActivityForResult(pickIntent(), requestCode)
    }

    fun selectImage(fragment: Fragment, requestCode: Int) {
        pickRequestCode = requestCode
        fragment.startActivityForResult(pickIntent(), requestCode)
    }

    fun takePhoto(activity: Activity, requestCode: Int) = captureHelper.captureImage(activity, requestCode)

    fun takePhoto(fragment: Fragment, requestCode: Int) = captureHelper.captureImage(fragment, requestCode)

    fun onActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == pickRequestCode) {
            val uri = data?.data
            when {
                resultCode == Activity.RESULT_CANCELED -> callback?.onError(ErrorResult.canceled)
                resultCode != Activity.RESULT_OK || uri == null -> callback?.onError(ErrorResult.error)
                else -> {
                    val copy = File(outputDir(), "pick_" + System.currentTimeMillis())
                    val copied = try {
                        appContext.contentResolver.openInputStream(uri)?.use { input -> copy.outputStream().use { input.copyTo(it) } } != null
                    } catch (e: Exception) {
                        false
                    }
                    if (copied) deliver(copy.path) else callback?.onError(ErrorResult.error)
                }
            }
        }
        captureHelper.onActivityResult(context, requestCode, resultCode, data)
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        captureHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun onSaveInstanceState(outState: Bundle) {
        captureHelper.onSaveInstanceState(outState)
        outState.putInt("image_pick_request_code", pickRequestCode)
    }

    fun onRestoreInstanceState(savedState: Bundle?) {
        captureHelper.onRestoreInstanceState(savedState)
        if (savedState?.containsKey("image_pick_request_code") == true) pickRequestCode = savedState.getInt("image_pick_request_code")
    }

    /** Scales the image down to the output size (when one is set) into a new file and hands its path to the callback. */
    private fun deliver(file: String) {
        if (maxWidth <= 0 || maxHeight <= 0) return run { callback?.onSuccess(file) }
        val bitmap = ImageUtils.compressImageFile(file, maxWidth, maxHeight) ?: return run { callback?.onError(ErrorResult.error) }
        val format = CompressFormatUtils.parseFormat(file)
        val out = File(outputDir(), "compress_" + System.currentTimeMillis() + if (format == android.graphics.Bitmap.CompressFormat.PNG) ".png" else ".jpg")
        try {
            ImageUtils.saveBitmap(bitmap, out.path, format, 80)
            callback?.onSuccess(out.path)
        } catch (e: Exception) {
            callback?.onError(ErrorResult.error)
        } finally {
            bitmap.recycle()
        }
    }

    private fun outputDir() = File(appContext.externalCacheDir ?: appContext.cacheDir, "images").apply { mkdirs() }

    private fun pickIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)

    interface Callback {
        fun onError(errorResult: ErrorResult)

        fun onSuccess(file: String)
    }
}
