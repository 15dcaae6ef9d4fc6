/*
 * Drives a grid of image cells, with an optional camera cell at position 0, and tracks which
 * images the user has picked. allImages is what the grid shows and selectedImages is what the user
 * picked. Pre-selected items enter selectedImages through addImages before any images load.
 * updateImages then fills allImages and swaps each selected entry for the loaded item with the
 * same path. Taps and captured images change the selection only up to config.maxCount, and every
 * change goes through the callbacks in config.
 */
package com.zenmeza.beautytouch.imagespickers

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.widget.HayaaSimpleDraweeView
import java.io.File
import unnamed.AppInstance
import unnamed.ImageCardBinding
import unnamed.ImageItem
import unnamed.Today
import unnamed.setThrottledClickListener

class ImageAdapter(init: (config: ImageSelectorConfig) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var showCamera = false
    /**
     * Can hold items that are not in allImages, such as pre-selected paths that have not loaded
     * yet.
     */
    private val selectedImages = mutableListOf<ImageItem>()
    private val config = ImageSelectorConfig().apply(init)
    private val allImages = mutableListOf<ImageItem>()

    /**
     * Returns a snapshot, so a caller cannot change the adapter's selection through it.
     */
    fun copySelectedImages(): List<ImageItem> {
        return selectedImages.toList()
    }

    private val maxSelectable: Int
        get() = config.maxCount

    private val thumbnailSize: Int
        get() {
            val res = AppInstance.get().getResources()
            val widthPixels = res.getDisplayMetrics().widthPixels
            // The result is the size passed to loadImage for each thumbnail: for example, a width
            // of 1440 gives 240, and exactly 1080 gives 160.
            return if (widthPixels > 1080) 240 else 160
        }

    private fun getImageItem(position: Int): ImageItem? {
        // The camera cell occupies position 0 when shown
        val index = position - (if (showCamera) 1 else 0)
        // With the camera shown, position 3 maps to index 2 and position 0 to index -1, which
        // getOrNull turns into null.
        return allImages.getOrNull(index)
    }

    fun addImages(list: List<ImageItem>) {
        // Only the selection changes, not allImages, so these items get a cell only once
        // updateImages loads a matching path.
        selectedImages.addAll(list)
        notifyDataSetChanged()
    }

    fun setShowCamera(show: Boolean) {
        this.showCamera = show
        notifyDataSetChanged()
    }
    fun addImage(path: String) {
        if (selectedImages.size >= maxSelectable) {
            if (config.onLimitReached != null) {
                config.onLimitReached!!()
            }
            return
        }
        // A captured image is added at the front of the grid and selected straight away. When the
        // limit is already reached, the photo is dropped and only onLimitReached fires.
        val item = ImageItem(path, -1L, Today.now())

        // 加到前面呢
        allImages.add(0, item)
        selectedImages.add(item)
        if (config.onSelectionChanged != null) {
            // onSelectionChanged receives the adapter's own mutable list, not a copy.
            config.onSelectionChanged!!(selectedImages)
        }
        notifyDataSetChanged()
    }

    fun updateImages(data: List<ImageItem>) {
        allImages.clear()
        allImages.addAll(data)

        // Replace selected entries with the freshly loaded items of the same path
        for (item in allImages) {
            val index = selectedImages.indexOfFirst { it -> it.path == item.path }
            if (index >= 0) {
                selectedImages.removeAt(index)
                selectedImages.add(index, item)
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return allImages.size + (if (showCamera) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0 && showCamera) {
            // The layout resource id doubles as the view type, so onCreateViewHolder can inflate
            // directly from it.
            return R.layout.imageselector_item_camera
        }
        return R.layout.imageselector_item_image
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == R.layout.imageselector_item_camera) {
            val view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.imageselector_item_camera, parent, false)
            return CameraViewHolder(view)
        }
        val view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.imageselector_item_image, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageViewHolder) {
            val imageViewHolder = holder
            val item = getImageItem(position)
            if (item != null) {
                val selected = selectedImages.contains(item)
                imageViewHolder.binding?.setData(item)
                imageViewHolder.binding?.setSelected(selected)
                // The binding gets true only in multi-select mode (maxCount above 1).
                imageViewHolder.binding?.setEnabled(maxSelectable > 1)

                val photoImage = holder.itemView.findViewById<HayaaSimpleDraweeView>(R.id.photo_image)
                val imageUri = Uri.fromFile(File(item.path))
                photoImage.loadImage(imageUri, thumbnailSize)

                holder.itemView.setThrottledClickListener {
                    // In single-choice mode the click does not touch selectedImages.
                    if (maxSelectable == 1) {
                        // Single choice: report the clicked image directly
                        if (config.onImageClick != null) {
                            config.onImageClick!!(item)
                        }
                    } else {
                        if (selectedImages.contains(item)) {
                            selectedImages.remove(item)
                            if (config.onSelectionChanged != null) {
                                config.onSelectionChanged!!(selectedImages)
                            }
                            // adapterPosition gives the cell's current position, which can differ
                            // from the bound position after addImage has inserted at the front.
                            notifyItemChanged(holder.adapterPosition)
                        } else {
                            if (selectedImages.size >= maxSelectable) {
                                if (config.onLimitReached != null) {
                                    config.onLimitReached!!()
                                }
                            } else {
                                selectedImages.add(item)
                                if (config.onSelectionChanged != null) {
                                    config.onSelectionChanged!!(selectedImages)
                                }
                                notifyItemChanged(holder.adapterPosition)
                            }
                        }
                    }
                }
            }
        } else {
            if (holder is CameraViewHolder) {
                holder.itemView.setThrottledClickListener {
                    // The camera is blocked once the limit is reached, because addImage would
                    // reject the captured photo anyway.
                    if (selectedImages.size >= maxSelectable) {
                        if (config.onLimitReached != null) {
                            config.onLimitReached!!()
                        }
                    } else {
                        if (config.onCameraClick != null) {
                            config.onCameraClick!!()
                        }
                    }
                }
            }
        }
    }

    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding: ImageCardBinding?
        init {
            this.binding = DataBindingUtil.bind(view)
        }
    }

    class CameraViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
