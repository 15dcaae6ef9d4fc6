package unnamed

import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

object ImageMultipartHelper {

    fun createImagePart(name: String, filePath: String): MultipartBody.Part {
        val file = File(filePath)
        val requestBody = RequestBody.create(MediaType.parse("image/*"), file)

        var fileName = file.name.toLowerCase()

        // e.g. "Photo.WEBP" is sent as "photo.webp.jpg".
        if (!(fileName.endsWith(".png")
                        || fileName.endsWith(".jpg")
                        || fileName.endsWith(".jpeg")
                        || fileName.endsWith(".bmp")
                        || fileName.endsWith(".gif"))) {
            fileName += ".jpg"
        }

        return MultipartBody.Part.createFormData(name, fileName, requestBody)
    }
}
