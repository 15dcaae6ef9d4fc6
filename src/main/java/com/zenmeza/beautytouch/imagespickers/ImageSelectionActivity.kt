/*
 * Hosts ImagesSelectionFragment for activity-based picking. start packs the options into intent
 * extras, and onCreate reads them back with defaults of no camera, one image and no preselection.
 * onImagesSelected returns the chosen paths under the images extra and finishes.
 */
package com.zenmeza.beautytouch.imagespickers

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.meltatec.hayaa.R

import unnamed.BaseActivity

class ImageSelectionActivity : BaseActivity(), ImagesSelectionFragment.OnImagesSelectedListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_selection)
        val showCamera = intent.getBooleanExtra("show_camera", false)
        val maxCount = intent.getIntExtra("max_count", 1)
        val selectedImages = intent.getStringArrayListExtra("selected_images") ?: arrayListOf()
        
        // Adding the fragment only when none is found avoids a second copy when the activity is
        // recreated and its fragments are restored.
        if (findFragment(ImagesSelectionFragment::class.java) == null) {
            addFragment(R.id.layoutContainer, 
                ImagesSelectionFragment.newInstance(showCamera, maxCount, selectedImages))
        }
    }
    
    /**
     * The images key must match the one that ImagePicker.handleActivityResult reads.
     */
    override fun onImagesSelected(images: ArrayList<String>) {
        val result = Intent().apply {
            putExtra("images", images)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    companion object Launcher {
        fun start(
            activity: BaseActivity, 
            requestCode: Int,
            showCamera: Boolean, 
            maxCount: Int, 
            selectedImages: ArrayList<String>
        ) {
            val intent = Intent(activity, ImageSelectionActivity::class.java).apply {
                putExtra("show_camera", showCamera)
                putExtra("max_count", maxCount)
                putExtra("selected_images", selectedImages)
            }
            // requestCode comes back in the caller's onActivityResult, where ImagePicker compares
            // it with its config.
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
