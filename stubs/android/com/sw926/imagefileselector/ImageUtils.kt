// Stand-in for com.sw926.imagefileselector.ImageUtils (sw926 ImageFileSelector, not on Maven Central): decode scaled, save, EXIF rotation.
package com.sw926.imagefileselector

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import java.io.FileOutputStream

/**
 * Doubles the sample size until halving again would put both sides under the limit, then scales
 * down to fit and turns the image by its EXIF orientation, recycling each replaced bitmap:
 * 4000x3000 into 1000x1000 samples by 4 to 1000x750, which already fits.
 */
object ImageUtils {
    /** Decodes the file scaled down to fit maxWidth x maxHeight and turned upright by its EXIF orientation; null if it can't be decoded. */
    fun compressImageFile(srcFile: String, maxWidth: Int, maxHeight: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(srcFile, bounds)
        val w = bounds.outWidth
        val h = bounds.outHeight
        if (w <= 0 || h <= 0) return null
        var sample = 1
        while (w / (sample * 2) >= maxWidth || h / (sample * 2) >= maxHeight) sample *= 2
        var bitmap = BitmapFactory.decodeFile(srcFile, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return null
        val scale = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        if (scale < 1f) {
            val scaled = Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true)
            if (scaled !== bitmap) bitmap.recycle()
            bitmap = scaled
        }
        val degree = getExifOrientation(srcFile)
        if (degree != 0) {
            val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degree.toFloat()) }, true)
            if (rotated !== bitmap) bitmap.recycle()
            bitmap = rotated
        }
        return bitmap
    }

    fun saveBitmap(bmp: Bitmap, filePath: String, format: Bitmap.CompressFormat, quality: Int) {
        val file = File(filePath)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bmp.compress(format, quality, it) }
    }

    /** The rotation in degrees (0, 90, 180, 270) recorded in the file's EXIF data. */
    fun getExifOrientation(filepath: String): Int {
        val orientation = try {
            ExifInterface(filepath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } catch (e: Exception) {
            ExifInterface.ORIENTATION_NORMAL
        }
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }
}
