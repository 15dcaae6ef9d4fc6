/*
 * Bundles the options for one image load: a URL string or Uri source, target size in pixels or dp,
 * an optional bitmap size cap, and Fresco request settings such as priority, a postprocessor, a
 * low-resolution thumbnail to show first, and whether a GIF shows only its first frame.
 */
package unnamed

import android.net.Uri
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.request.Postprocessor

data class LoadImageParam(
    var url: String? = null, 
    var uri: Uri? = null,
    /**宽度*像素*/
    var widthPixels: Int? = null,
    /**高度*像素*/
    var heightPixels: Int? = null,
    /**宽度*dp*/
    var widthDp: Int? = null,
    /**高度*dp*/
    var heightDp: Int? = null,
    /** 若需调整 bitmap 占用内存大小，设置其对应的上限即可，单位（像素）*/
    var maxBitmapSizePixels: Float? = null,
    /** 若需调整 bitmap 占用内存大小，设置其对应的内存上限即可，单位（dp）*/
    var maxBitmapSizeDp: Int? = null,
    /**
     * 如果加载的是 GIF，是否强制使用第一帧变成静态图片。
     */
    val forceStaticImage: Boolean = true,
    val priority: Priority = Priority.MEDIUM,
    /**针对图片进行自定义加载*/
    var processor: Postprocessor? = null,
    /** 预加载小图，使用低质量图作为小图加载，然后加载原图。*/
    var thumbUrl: String? = null,
    /** 是否显示加载进度 */
    var isShowProgress: Boolean = false
)
