/*
 * Mutable settings filled in by ImagePicker's configure lambda; requestCode defaults to 8001, the
 * same value as ImagePicker's fallback.
 */
package com.zenmeza.beautytouch.imagespickers

/**
 * Configuration class for ImagePicker
 */
class ImagePickerConfig {
    var showCamera: Boolean = false
    var maxCount: Int = 1
    var selectedImages: List<String>? = null
    var resultCallback: ((List<String>) -> Unit)? = null
    var requestCode: Int = 8001
}
