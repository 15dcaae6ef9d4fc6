/*
 * Hosts the image picker screen. It reads the camera flag, the limit and any pre-selected paths
 * from its arguments, then builds an ImageAdapter whose callbacks update the selected-count
 * binding, show a limit toast, start a camera capture or return a single tapped image. Images load
 * through ImageLoader only after READ_EXTERNAL_STORAGE is granted, and the loader is destroyed
 * once it has delivered its list. The confirm button returns every selected path. Activity
 * results, permission results and saved state are forwarded to the capture helper, which adds each
 * captured file to the grid.
 */
package com.zenmeza.beautytouch.imagespickers

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.meltatec.hayaa.R
import com.sw926.imagefileselector.ErrorResult
import com.sw926.imagefileselector.ImageCaptureHelper
import com.sw926.imagefileselector.ImageFileSelector
import com.sw926.imagefileselector.PermissionRequester
import unnamed.BaseTitleBarFragment
import unnamed.ImageItem
import unnamed.ImagesSelectionBinding
import unnamed.Today
import unnamed.AndroidUtilsKt.showToast
import unnamed.setThrottledClickListener
import unnamed.toArrayList

class ImagesSelectionFragment : BaseTitleBarFragment() {

    interface OnImagesSelectedListener {

        fun onImagesSelected(images: ArrayList<String>)
    }

    private var binding: ImagesSelectionBinding? = null
    
    /**
     * Set only when the host context implements the interface. While it is null, results go back
     * as an activity result instead.
     */
    private var listener: OnImagesSelectedListener? = null
    
    private val imageFileSelector: ImageCaptureHelper = ImageCaptureHelper()
    
    private val permissionHelper = PermissionRequester()

    private var categoryAdapter: ImageLoader? = null
    private var imageAdapter: ImageAdapter? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Lets the capture helper pick up the camera result and call onSuccess in the callback set
        // in onViewCreated.
        imageFileSelector.onActivityResult(getContext(), requestCode, resultCode, data)
    }

    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ImagesSelectionFragment.OnImagesSelectedListener) {
            this.listener = context
        }
    }

    
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Both helpers receive the result: permissionHelper runs the storage-permission callback,
        // and the capture helper handles its own requests.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)

        imageFileSelector.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved together with the restore below, so a capture still in progress survives
        // recreation of the fragment.
        imageFileSelector.onSaveInstanceState(outState)
    }

    
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        imageFileSelector.onRestoreInstanceState(savedInstanceState)
    }

    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a host activity nothing is set up and the grid stays empty.
        val context = hostActivity ?: return
        
        var count = arguments?.getInt("max_image_count") ?: 1
        val selectedImages = arguments?.getStringArrayList("selected_images")
        // A missing or non-positive limit becomes 1: for example, 0 becomes 1. That turns on
        // single-choice mode, where tapping a photo returns it at once.
        if (count < 1) {
            count = 1
        }
        binding?.setMaxCount(count)
        // Shows the pre-selected count before the adapter exists; after that, onSelectionChanged
        // keeps it current.
        binding?.setSelectedCount(if (selectedImages != null) selectedImages.size else 0)

        
        imageAdapter = ImageAdapter { config ->
            config.maxCount = count
            config.onCameraClick = {
                imageFileSelector.captureImage(this, 12)
            }
            config.onLimitReached = {
                showToast(context, R.string.msg_amount_limit)
            }
            config.onSelectionChanged = { images->
                binding?.setSelectedCount(images.size)
            }
            config.onImageClick = { image ->
                deliverResult(arrayListOf(image.path))
            }
        }
        
        if (selectedImages  != null && imageAdapter != null) {
            // Placeholder items with only the path. updateImages later replaces them with the
            // loaded items of the same path.
            imageAdapter!!.addImages(selectedImages.map { it -> ImageItem(it, -1, Today.now()) })
        }
        
        imageFileSelector.setCallback(object : ImageFileSelector.Callback {
            override fun onSuccess(file: String) {
                if (imageAdapter != null) {
                    imageAdapter!!.addImage(file)
                }
            }

            override fun onError(errorResult: ErrorResult) {}
        })

        if (imageAdapter != null) {
            imageAdapter!!.setShowCamera(arguments?.getBoolean("show_camera") ?: false)
        }

        val rvImageSelection = requireView().findViewById<RecyclerView>(R.id.rvImageSelection)

        // Three columns.
        rvImageSelection.setLayoutManager(GridLayoutManager(context, 3))
        rvImageSelection.setAdapter(imageAdapter)
        rvImageSelection.addOnScrollListener(ScrollListener())


        // The second loader argument is ignored; only the full image list is used.
        categoryAdapter = ImageLoader { allImages, _ ->
            // 设置数据集
            imageAdapter?.updateImages(allImages)

            // 加载完成后销毁loader
            categoryAdapter?.destroyLoader(context)
        }

        val button = requireView().findViewById<Button>(R.id.categoryText)
        button.setThrottledClickListener {
            if (imageAdapter != null) {
                // Returns every selected path in selection order, including any that never
                // appeared in the grid.
                val images = imageAdapter!!.copySelectedImages().map { it.path }.toArrayList()
                if (images != null) {
                    deliverResult(images)
                }
            }
        }


        // 需要ReadPermission
        permissionHelper.requestPermissionsFromFragment(
            this,
            11,
            { granted ->
                if (granted) {
                    // 初始化loader
                    if (categoryAdapter != null) {
                        // Loading starts only when permission is granted; on denial the grid shows
                        // just the camera cell, if enabled.
                        categoryAdapter!!.initLoader(context)
                    }
                }
            },
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * The listener takes priority. Without one, the paths go out under the key "images" with
     * RESULT_OK and the screen finishes.
     */
    private fun deliverResult(images: ArrayList<String>) {
        if (listener == null) {
            val extra = Bundle()
            extra.putStringArrayList("images", images)

            setResult(Activity.RESULT_OK, extra)
            finish()
        } else {
            listener!!.onImagesSelected(images)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    
    override fun createContentView(
        inflater: LayoutInflater,
        group: ViewGroup?
    ): View {
        val view = inflater.inflate(R.layout.fragment_image_selection, group, false)
        if (view != null) {
            // binding is read only through ?. in onViewCreated, so a failed bind just skips the
            // count updates.
            this.binding = DataBindingUtil.bind(view)
        }
        return view
    }

    override fun getScreenName(): String {
            return "ImagesSelection"
        }

    /**
     * 滚动事件监听，在拖放的过程中暂停图片的加载，以使图片滚动更流畅，停下来以后恢复图片的加载。
     */
    class ScrollListener : RecyclerView.OnScrollListener() {
        
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Any state other than idle, including settling after a fling, pauses the pipeline.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Fresco.getImagePipeline().resume()
            } else {
                Fresco.getImagePipeline().pause()
            }
        }
    }


    companion object {
        
        fun newInstance(
            showCamera: Boolean,
            maxCount: Int,
            selectedImages: List<String>
        ): ImagesSelectionFragment {
            val fragment = ImagesSelectionFragment()

            val arguments = Bundle()
            // These keys must match the ones read in onViewCreated.
            arguments.putBoolean("show_camera", showCamera)
            arguments.putInt("max_image_count", maxCount)
            arguments.putStringArrayList(
                "selected_images",
                selectedImages.toArrayList()
            )

            fragment.setArguments(arguments)

            return fragment
        }
    }
}
