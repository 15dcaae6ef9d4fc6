/*
 * Shows a list of image URIs in a swipeable full-screen pager, with a "current of total" label and
 * a button that saves the current image to external storage. newInstance puts the list, optional
 * same-index thumbnails and the start index in the fragment arguments, and onCreate reads them
 * back. onViewCreated installs PhotoPagerAdapter, which builds one zoomable Fresco view per page
 * and uses the thumbnail as a low-resolution placeholder. Saving asks for storage permission
 * through PermissionRequester, whose results must be forwarded from onRequestPermissionsResult,
 * then writes a timestamped PNG and tells the media scanner about it.
 */
package unnamed

import android.Manifest
import android.content.Intent
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ProgressBarDrawable
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.meltatec.hayaa.R
import com.sw926.imagefileselector.PermissionRequester
import com.zenmeza.beautytouch.ui.widget.MultiImgViewPager
import me.relex.photodraweeview.OnPhotoTapListener
import me.relex.photodraweeview.PhotoDraweeView
import java.io.File
import java.util.ArrayList

class MultiImgShowFragment : BaseFragment() {
    companion object {
        /**
         * The keys "photos", "position" and "thumbnails" must match the ones read in onCreate.
         * thumbnailsList is matched to imgList by index, and a shorter or empty list just leaves
         * those pages without a placeholder.
         */
        fun newInstance(
            imgList: ArrayList<String>,
            position: Int = 0,
            thumbnailsList: ArrayList<String> = arrayListOf()
        ): MultiImgShowFragment {
            val bundle = Bundle()
            bundle.putStringArrayList("photos", imgList)
            bundle.putInt("position", position)
            bundle.putStringArrayList("thumbnails", thumbnailsList)
            val fragment = MultiImgShowFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Index of the shown page: it starts from the arguments and onPageSelected keeps it current.
     */
    private var position = 0
    private var adapter: PhotoPagerAdapter? = null
    private var thumbnails: ArrayList<String> = arrayListOf()
    private var photos: ArrayList<String> = arrayListOf()
    private val imageFileSelector = PermissionRequester()

    private fun initStatusBar() {
        context?.getScreenSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give empty lists and position 0, so the pager shows no pages.
        photos = arguments?.getStringArrayList("photos") ?: arrayListOf<String>()
        thumbnails = arguments?.getStringArrayList("thumbnails") ?: arrayListOf<String>()
        position = arguments?.getInt("position") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.activity_show_pic_layout, container, false)


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding here lets PermissionRequester deliver the grant result to the callback passed
        // in the save click handler.
        imageFileSelector.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initStatusBar()
        adapter = PhotoPagerAdapter()
        // The adapter must be set before setCurrentItem below, or the pager has no pages to move
        // to.
        getViewOrNull<MultiImgViewPager>(ViewIds.showImgViewPager)?.adapter = adapter
        getView<MultiImgViewPager>(ViewIds.showImgViewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                this@MultiImgShowFragment.position = position
                val tvLabel = getView<TextView>(ViewIds.tvLabel)
                // position is zero-based, so page index 2 of 5 photos passes 3 and 5 to the label
                // string.
                tvLabel.text = getString(R.string.show_pic_tip, position + 1, photos.size)
            }
        })
        getView<MultiImgViewPager>(ViewIds.showImgViewPager).setCurrentItem(position, true)
        val tvLabel = getView<TextView>(ViewIds.tvLabel)
        tvLabel.text = getString(R.string.show_pic_tip, position + 1, photos.size)
        setThrottledClickListener(getView<ImageView>(ViewIds.tvDownload)) {
            context.trackEvent(AnalyticsEvent.imageSave)
            // The callback reads the pager's current item when it runs, not when the button was
            // tapped. getOrNull yields null for an index past the list, and then nothing is saved.
            imageFileSelector.requestPermissionsFromFragment(this, 11, { granted ->
                    val path = photos.getOrNull(getView<MultiImgViewPager>(ViewIds.showImgViewPager).currentItem)
                    if (path != null) {
                        val root =
                            Environment.getExternalStorageDirectory().absolutePath + File.separator + "hayaa" + File.separator + "picture"
                        val folder = File(root)
                        if (!folder.exists()) {
                            folder.mkdirs()
                        }
                        // The millisecond timestamp gives each save its own name, so saving the
                        // same photo twice makes two files, for example hayaa_<millis>.png under
                        // the external storage root's hayaa/picture folder.
                        val fileName = "hayaa_" + System.currentTimeMillis() + ".png"
                        Logger2.logVerbose("bbb", "path : $root  name : $fileName")
                        val file = File(root, fileName)
                        ImageFetcher.saveToFile(Uri.parse(path), file, { result ->
                            if (result) {
                                // The media-scanner broadcast makes the new file visible to
                                // gallery apps.
                                val uri = Uri.fromFile(file)
                                context?.sendBroadcast(
                                    Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        uri
                                    )
                                )
                                context?.showToastRes(R.string.save_pic_success)
                            } else {
                                context?.showToastRes(R.string.save_pic_fail)
                            }
                        }, this)
                    }
                },
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Looks up a child of the fragment's root view; null while there is no view.
    private fun <T : View> getViewOrNull(id: Int): T? = view?.findViewById(id)

    /**
     * Throws when there is no view, so it may only be called between onViewCreated and
     * onDestroyView.
     */
    private fun <T : View> getView(id: Int): T = getViewOrNull<T>(id)!!

    override fun getScreenName(): String {
        return "MultiImgShow"
    }

    /**
     * Each page is a new PhotoDraweeView that also serves as the page key. That is why
     * isViewFromObject compares the two directly and destroyItem removes that same view.
     */
    inner class PhotoPagerAdapter() : PagerAdapter() {

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }


        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val photoView = PhotoDraweeView(container.context)
            val builder: PipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder()
            photos.getOrNull(position)?.let {
                builder.setUri(Uri.parse(it))
                thumbnails.getOrNull(position)?.let { thumbnail ->
                    val thumbRequest: ImageRequest =
                        ImageRequestBuilder.newBuilderWithSource(Uri.parse(thumbnail))
                            .build()
                    builder.setLowResImageRequest(thumbRequest)
                    builder.setRetainImageOnFailure(true)
                }
            }
            builder.setOldController(photoView.controller)
            // ImageFinalSetListener passes the decoded image size back to this view once the final
            // image is set.
            builder.setControllerListener(ImageFinalSetListener(photoView))
            builder.setAutoPlayAnimations(true)
            // The progress bar is styled only while the fragment has a context; otherwise the view
            // keeps its default hierarchy.
            context?.let {
                val drawable = ProgressBarDrawable()
                drawable.setPadding(it.dpToPx(64f).toInt())
                drawable.setBarWidth(it.dpToPx(6f).toInt())
                drawable.setHideWhenZero(false)
                drawable.setColor(ContextCompat.getColor(it, R.color.colorAccent))
                drawable.setBackgroundColor(ContextCompat.getColor(it, R.color.white))
                photoView.hierarchy.setProgressBarImage(drawable)
            }
            photoView.controller = builder.build()

            try {
                // An addView failure is printed, and the view is still returned as the page key.
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            photoView.setOnPhotoTapListener(object : OnPhotoTapListener {
                override fun onPhotoTap(view: View, x: Float, y: Float) {
                    finish()
                }
            })
            return photoView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            if (`object` is View) {
                container.removeView(`object`)
            }
        }

        override fun getCount(): Int {
            return photos.size
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping
            // existing views.
            return POSITION_NONE
        }

        inner class ImageFinalSetListener(private val photoView: PhotoDraweeView) :
            BaseControllerListener<ImageInfo>() {
            override fun onFinalImageSet(
                id: String?,
                imageInfo: ImageInfo?,
                animatable: Animatable?
            ) {
                super.onFinalImageSet(id, imageInfo, animatable)
                // PhotoDraweeView needs the real width and height to scale and zoom; with no
                // ImageInfo, nothing is updated.
                if (imageInfo == null) return
                photoView.update(imageInfo.width, imageInfo.height)
            }
        }
    }
}
