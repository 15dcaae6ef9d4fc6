/*
 * Makes sure a local image sits inside the app's files directory before it is used, and
 * processLocalImage needs application to be set first. A path already under filesDir is returned
 * as it is, with width and height 0. Any other path goes through the image library's
 * compressImageFile with 1000 by 1000 bounds and is saved as a temp file under an image
 * subdirectory. The result then reports the bitmap's size.
 */
package unnamed

import android.app.Application
import android.graphics.Bitmap
import java.io.File
import java.util.UUID

class ImageFileManager {
	
	companion object {
		private const val TAG = "PostImageManager_TAG"
	}
	
	lateinit var application: Application
	
	private fun loadImageFromPath(cacheDirPath: String, filePath: String): ImageFileInfo? {
		if( filePath.startsWith(cacheDirPath) ) {
			// already inside the app directory
			Logger2.logVerbose(TAG, "ensure image: $filePath  --> $filePath")
			return ImageFileInfo(filePath, 0, 0)
		}
		else {
			return compressImageToCache(cacheDirPath, filePath)
		}
	}
	
	private fun createTempImagePath(cacheDirPath: String, fileExtension: String): String {
		val posterDir = File(cacheDirPath, "image")
		if( !posterDir.exists() ) {
			posterDir.mkdirs()
		}
		
		val nameInCache = File(posterDir, "tmp_${UUID.randomUUID()}." + fileExtension).path
		
		return nameInCache
	}
	
	
	fun processLocalImage(localImagePath: String): ImageFileInfo? {
		return loadImageFromPath(application.filesDir.absolutePath, localImagePath)
	}
	
	
	private fun compressImageToCache(cacheDirPath: String, filePath: String): ImageFileInfo? {
		val srcImage: Bitmap? = safeCall { com.sw926.imagefileselector.ImageUtils.compressImageFile(filePath, 1000, 1000) }
		var fileInfo: ImageFileInfo? = null
		
		// When no bitmap comes back, the result is null and nothing is written.
		if( srcImage != null ) {
			
			// Save image to a temp file
			val format = com.sw926.imagefileselector.CompressFormatUtils.parseFormat(filePath)
			// The extension follows the detected format: PNG gives png, JPEG gives jpg, and any
			// other format gives webp.
			val imageTempPath = createTempImagePath(cacheDirPath, when( format ) { Bitmap.CompressFormat.PNG -> "png"; Bitmap.CompressFormat.JPEG -> "jpg"; else -> "webp" })
			com.sw926.imagefileselector.ImageUtils.saveBitmap(srcImage, imageTempPath, format, 80)
			
			fileInfo = ImageFileInfo(imageTempPath, srcImage.width, srcImage.height)
			
			// The bitmap is recycled only after its width and height have been read into the
			// result.
			srcImage.recycle()
		}
		
		return fileInfo
	}
	
	
	data class ImageFileInfo(
			val path: String,
			val width: Int,
			val height: Int
	                        )
	
}
