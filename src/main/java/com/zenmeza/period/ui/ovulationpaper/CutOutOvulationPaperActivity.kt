/*
 * Lets the user preview an image, either a photo taken for this screen or a file chosen with the
 * picker, and upload a strip-shaped crop of the screen to the server. The image path and its
 * source type come from the launching intent. processImage decodes and rotates the file off the
 * main thread into the shared bitmap field, and showPreview hands the result to the
 * OvulationImageView. Confirming captures a rectangle centred in the window, and uploadBitmap
 * sends it as a multipart request, then broadcasts the returned data through RxBus and closes with
 * RESULT_OK. The back button either deletes the taken photo and closes, or reopens the picker to
 * choose another file.
 */
package com.zenmeza.period.ui.ovulationpaper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.meltatec.hayaa.R
import com.sw926.imagefileselector.ImageUtils
import com.zenmeza.beautytouch.imagespickers.ImagePicker
import com.zenmeza.framework.http.subscribeWithContext
import com.zenmeza.period.base.App
import com.zenmeza.period.base.BaseActivity
import com.zenmeza.period.data.PeriodApi
import com.zenmeza.period.data.helper.UserApiHelper
import com.zenmeza.period.ui.MakeOvulationPaperEvent
import okhttp3.MultipartBody
import java.io.ByteArrayOutputStream
import java.io.File
import javax.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.DateFormatter
import unnamed.DateProvider
import com.hwangjr.rxbus.RxBus
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import com.zenmeza.framework.http.bindLifecycle
import unnamed.getScreenSize
import unnamed.AndroidUtilsKt.getScreenSize
import unnamed.getStatusBarHeight
import unnamed.AndroidUtilsKt.getStatusBarHeight
import unnamed.logThrowable
import unnamed.pxToDp
import unnamed.AndroidUtilsKt.pxToDp
import unnamed.setThrottledClickListener

class CutOutOvulationPaperActivity : BaseActivity() {
    @Inject
    lateinit var mPeriodApi: PeriodApi

    /**
     * Path of the image to show; the picker callback replaces it, and both processImage and
     * createPreviewDrawable read it.
     */
    private var path: String? = null
    /**
     * Decoded and possibly rotated image, written on the io thread in processImage and again on
     * the main thread when emitted; while it is null, createPreviewDrawable decodes the file
     * itself at reduced size.
     */
    private var bitmap: Bitmap? = null
    private var pathList = ArrayList<String>()

    /**
     * Source type name taken from the intent; it decides what the back button does and is sent
     * with the preview analytics event.
     */
    private var tag = SourceType.Take_Pic.name

    private val imagePicker = ImagePicker()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cut_out_ovulation_paper_layout)
        App.dataStore.appComponent.inject(this)
        path = intent.getStringExtra("path")
        tag = intent.getStringExtra("tag")
        // Without a path there is nothing to show, so the activity closes at once and no listeners
        // are set.
        if (!TextUtils.isEmpty(path)) {
            findViewById<FloatingActionButton>(R.id.fabBack).setThrottledClickListener {
                try {
                    // A photo taken for this screen is deleted before closing, so backing out
                    // leaves no file behind.
                    if (TextUtils.equals(tag, SourceType.Take_Pic.name)) {
                        val f = File(path!!)
                        if (f.exists()) {
                            f.delete()
                        }
                        finish()
                    } else if (TextUtils.equals(tag, SourceType.File.name)) {
                        // Request code 100 must match the check in onActivityResult, which closes
                        // the activity when this picker is cancelled.
                        imagePicker.pickWithActivity(this@CutOutOvulationPaperActivity) {
                            maxCount = 1
                            showCamera = true
                            requestCode = 100
                            // Only the first chosen path is used, in line with maxCount 1, and an
                            // empty list leaves the current image in place.
                            resultCallback = { iList ->
                                pathList = ArrayList(iList!!)
                                if (pathList.size > 0) {
                                    path = pathList[0]
                                    pathList.clear()
                                    processImage()
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    logThrowable(e)
                }
            }
            findViewById<FloatingActionButton>(R.id.fabConfirm).setThrottledClickListener {
                try {
                    val sizes = getScreenSize(this)
                    // The capture size is worked out from 312 and 40 through pxToDp, so it depends
                    // on screen density rather than being a fixed pixel count.
                    val width = pxToDp(this, 312f).toInt()
                    val height = pxToDp(this, 40f).toInt()

                    // Capture the strip centred on the screen and upload it
                    val leftOffSet = sizes[0] / 2 - width / 2
                    // Worked example: a 1080×1920 screen with a 72 px status bar and a strip of
                    // width 936 and height 120 gives left 540 − 468 = 72 and top 36 + 960 − 60 =
                    // 936. Half the status bar height is added to the vertical centre.
                    val topOffSet = getStatusBarHeight(this) / 2 + sizes[1] / 2 - height / 2
                    uploadBitmap(captureScreen(this, leftOffSet, topOffSet, width, height))
                } catch (e: Exception) {
                    logThrowable(e)
                }
            }

            // The first decode starts once the listeners are in place, and the picker callback
            // starts it again for each new file.
            processImage()
        } else {
            finish()
        }
    }

    @SuppressLint("CheckResult")
    private fun processImage() {
        val finalPath = path ?: return
        // The progress indicator is dismissed on both the success path and the error path below.
        showProgress(false)
        Observable.create<Bitmap> {
            try {
                bitmap = BitmapFactory.decodeFile(finalPath)
                val temp = bitmap
                if (temp != null) {
                    // A non-zero orientation from ImageUtils.getExifOrientation is applied as a rotation in degrees, and the
                    // unrotated bitmap is recycled once the rotated copy exists.
                    val orientation = ImageUtils.getExifOrientation(finalPath)
                    if (orientation != 0) {
                        bitmap = rotateBitmap(orientation, temp)
                    }
                }
            } catch (e: Throwable) {
                // Any throwable from decoding, such as OutOfMemoryError, falls back to ImageUtils.compressImageFile with
                // 1000, 1000 on the same path.
                logThrowable(e)
                bitmap = ImageUtils.compressImageFile(finalPath, 1000, 1000)
            }
            // When decoding yields null, an error is signalled and no bitmap is emitted.
            val finalTemp = bitmap
            if (finalTemp != null) {
                it.onNext(finalTemp)
                it.onComplete()
            } else {
                it.onError(IllegalStateException("Image could not be decoded"))
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                this.bitmap = it
                dismissProgress()
                showPreview()
            }) {
                dismissProgress()
                showPreview()
            }
    }

    private fun showPreview() {

        try {
            val drawable = createPreviewDrawable()
            if (drawable != null) {
                val ivOvulationPaper = findViewById<OvulationImageView>(R.id.ivCutOut)
                ivOvulationPaper.setDrawable(drawable)
            }
        } catch (e: Throwable) {
            logThrowable(e)
        }
        // The selection event is tracked even when no drawable could be made.
        Analytics.track(this, AnalyticsEvent.ovula_paper_sel, "type" to tag)
    }

    /**
     * When no bitmap has been decoded, this decodes the file with inSampleSize 2, which halves
     * each side, so a 4000×3000 photo loads as 2000×1500. Any throwable, including running out of
     * memory, returns null, and showPreview then leaves the view unchanged.
     */
    fun createPreviewDrawable(): BitmapDrawable? {
        try {
            val temp = bitmap
            if (temp == null) {
                val option = BitmapFactory.Options()
                option.inSampleSize = 2
                val newBitmap = BitmapFactory.decodeFile(path, option)
                return BitmapDrawable(newBitmap)
            } else {
                return BitmapDrawable(bitmap)
            }
        } catch (e: Throwable) {
            return null
        }
    }

    private fun uploadBitmap(bitmap: Bitmap?) {
        if( bitmap == null) return

        try {
            val os = ByteArrayOutputStream()
            // The captured crop is encoded at full JPEG quality and recycled straight away, so it
            // must not be used after this point.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
            bitmap.recycle()

            val multiPartBuilder = MultipartBody.Builder()
            // Along with the image part named file, the request carries today's date as formatted
            // by DateFormatter.
            multiPartBuilder.addFormDataPart(
                "target_date",
                DateFormatter.formatServerDate(
                    DateProvider.today()
                )
            )
            multiPartBuilder.addPart(UserApiHelper.createImagePart("file", os.toByteArray()))

            val request = multiPartBuilder.build()

            // bindLifecycle ties the request to this activity. On success any returned data is
            // posted before the screen closes with RESULT_OK, and on failure the user stays here
            // and sees a snackbar.
            mPeriodApi.makeOvulationPaper(request)
                .bindLifecycle(this)
                .subscribeWithContext(this, {
                    Analytics.track(this@CutOutOvulationPaperActivity, AnalyticsEvent.ovula_paper_ok)
                    it.data.data?.let { data ->
                        RxBus.get().post("event_make_ovulation_paper", MakeOvulationPaperEvent(data))
                    }
                    setResult(Activity.RESULT_OK)
                    finish()
                }, {
                    showSnackbar(it.errorMessage)
                })
        } catch (e: Exception) {
            // Only exceptions thrown while building or starting the request reach this handler.
            dismissProgress()
            logThrowable(e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker has to see the result first so that its resultCallback can run.
        imagePicker.handleActivityResult(requestCode, resultCode, data)

        // Picking was cancelled
        if (requestCode == 100 && resultCode == Activity.RESULT_CANCELED) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The bitmap shown in the preview is recycled when the screen is destroyed.
        val ivOvulationPaper = findViewById<OvulationImageView>(R.id.ivCutOut)
        if (ivOvulationPaper.drawable is BitmapDrawable) {
            val paperDrawable = (ivOvulationPaper.drawable as BitmapDrawable)
            val bmp = paperDrawable.bitmap
            bmp?.recycle()
        }
    }

    enum class SourceType {
        Take_Pic,
        File
    }

    companion object {
        /**
         * Captures the window's decor view, cropped to the given rectangle
         * when both w and h are non-zero.
         */
        fun captureScreen(activity: Activity, px: Int, py: Int, w: Int, h: Int): Bitmap? {
            // Any failure is logged and yields null, which uploadBitmap ignores.
            var bitmap: Bitmap? = null
            try {
                val view = activity.window.decorView
                view.isDrawingCacheEnabled = true
                view.buildDrawingCache()
                // The crop has to lie inside the drawing cache, because createBitmap throws
                // otherwise and the catch then returns null.
                if (w != 0 && h != 0) {
                    bitmap = Bitmap.createBitmap(view.drawingCache, px, py, w, h)
                } else {
                    // A zero width or height returns the whole window cache instead of a crop.
                    bitmap = view.drawingCache
                }
            } catch (e: Throwable) {
                logThrowable(e)
            }

            return bitmap
        }

        /**
         * Returns a rotated copy and recycles the source. If rotation runs out of memory, the
         * source comes back unrotated and still usable.
         */
        private fun rotateBitmap(orientationDegree: Int, sourceBitmap: Bitmap): Bitmap? {
            val result: Bitmap
            try {
                val m = Matrix()
                m.postRotate(orientationDegree.toFloat())
                result = Bitmap.createBitmap(
                    sourceBitmap, 0, 0, sourceBitmap.width,
                    sourceBitmap.height, m, true
                )
            } catch (e: OutOfMemoryError) {
                logThrowable(e)
                return sourceBitmap
            }

            if (result != null) {
                sourceBitmap.recycle()
                return result
            } else {
                return sourceBitmap
            }
        }
    }
}
