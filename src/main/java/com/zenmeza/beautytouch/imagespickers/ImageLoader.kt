/*
 * Wraps ImageCursorCallbacks and starts or destroys its cursor loader on an activity's support
 * LoaderManager under IMAGE_LOADER_ID. VIDEO_LOADER_ID selects the path-filtered query but is not
 * started here.
 */
package com.zenmeza.beautytouch.imagespickers

import androidx.fragment.app.FragmentActivity

import unnamed.ImageFolder
import unnamed.ImageItem

class ImageLoader(callback: (List<ImageItem>, List<ImageFolder>) -> Unit) {
    private val cursorCallbacks = ImageCursorCallbacks(callback)

    fun destroyLoader(activity: FragmentActivity) {
        activity.supportLoaderManager.destroyLoader(IMAGE_LOADER_ID)

    }

    fun initLoader(activity: FragmentActivity) {
        activity.supportLoaderManager.initLoader(IMAGE_LOADER_ID, null, cursorCallbacks)
    }

    companion object {
        const val IMAGE_LOADER_ID = 0
        const val VIDEO_LOADER_ID = 1
    }
}
