/*
 * Launches image selection either as a fragment started for result or as ImageSelectionActivity,
 * then routes the returned path list to the configured callback. Each pick call builds a fresh
 * ImagePickerConfig from the caller's lambda and keeps it. The matching handle method must then be
 * called from the host's result hook, on this same instance, after the pick.
 */
package com.zenmeza.beautytouch.imagespickers

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import unnamed.BaseActivity
import unnamed.BaseFragment
import unnamed.toArrayList

class ImagePicker {

    /**
     * Only the latest pick's config is kept. Before any pick, the handle methods compare against
     * DEFAULT_REQUEST_CODE and no callback can run.
     */
    private var config: ImagePickerConfig? = null

    fun pickWithFragment(
        fragment: BaseFragment, 
        configure: ImagePickerConfig.() -> Unit
    ) {
        config = ImagePickerConfig().apply {
            configure()
        }
        // After apply the config is never null, so the config's own defaults take effect here, and
        // a null selectedImages becomes an empty list.
        val basePhotoFragment = ImagesSelectionFragment.newInstance(
            config?.showCamera ?: false, 
            config?.maxCount ?: 1,
            config?.selectedImages ?: emptyList()
        )
        fragment.startFragmentForResult(basePhotoFragment, config?.requestCode ?: DEFAULT_REQUEST_CODE)
    }
    

    fun pickWithActivity(
        activity: BaseActivity, 
        configure: ImagePickerConfig.() -> Unit
    ) {
        config = ImagePickerConfig().apply {
            configure()
        }
        config?.let {
            ImageSelectionActivity.start(
                activity, 
                it.requestCode, 
                it.showCamera, 
                it.maxCount, 
                it.selectedImages.toArrayList()
            )
        }
    }
    

    fun handleFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        // The callback fires only when the result is RESULT_OK, the request code matches and the
        // images list is non-null, so cancellations are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == (config?.requestCode ?: DEFAULT_REQUEST_CODE)) {
            val imageUriList = data?.getStringArrayList("images")
            imageUriList?.let { config?.resultCallback?.invoke(it) }
        }
    }
    

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == (config?.requestCode ?: DEFAULT_REQUEST_CODE) && resultCode == Activity.RESULT_OK) {
            val imageUriList = data?.getStringArrayListExtra("images")
            imageUriList?.let { config?.resultCallback?.invoke(it) }
        }
    }
    
    companion object {
        private const val DEFAULT_REQUEST_CODE = 8001
    }
}
