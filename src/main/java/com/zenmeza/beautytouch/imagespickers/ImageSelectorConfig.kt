/*
 * Holds the selection limit and the optional callbacks that ImageAdapter reads when it is built.
 */
package com.zenmeza.beautytouch.imagespickers

import unnamed.ImageItem

class ImageSelectorConfig {
    var maxCount: Int = 1
    var onImageClick: ((image: ImageItem) -> Unit)? = null
    var onCameraClick: (() -> Unit)? = null
    var onLimitReached: (() -> Unit)? = null
    var onSelectionChanged: ((images: List<ImageItem>) -> Unit)? = null
}
