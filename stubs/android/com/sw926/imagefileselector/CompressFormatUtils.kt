// Stand-in for com.sw926.imagefileselector.CompressFormatUtils (sw926 ImageFileSelector, not on Maven Central).
package com.sw926.imagefileselector

import android.graphics.Bitmap.CompressFormat

object CompressFormatUtils {
    /** PNG for a ".png" name, JPEG for anything else. */
    fun parseFormat(fileName: String): CompressFormat =
        if (fileName.substringAfterLast('.', "").equals("png", ignoreCase = true)) CompressFormat.PNG else CompressFormat.JPEG
}
