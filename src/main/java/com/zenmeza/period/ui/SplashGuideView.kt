/*
 * Shows a swipeable guide of drawable images with a row of dot indicators and two buttons whose
 * clicks go to an optional listener. When the app is not left-to-right, the page order and the
 * selected dot are mirrored. The init block inflates the layout and then builds the pager, whose
 * adapter sizes each image from the screen width and stores each created view so that destroyItem
 * can remove it.
 */
package com.zenmeza.period.ui

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.meltatec.hayaa.R
import com.zenmeza.period.base.App
import kotlinx.android.synthetic.main.view_splash_guide_layout.view.*
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.Logger2
import unnamed.dpToPx
import unnamed.AndroidUtilsKt.dpToPx
import unnamed.getScreenSize
import unnamed.AndroidUtilsKt.getScreenSize
import unnamed.loadWithInit
import unnamed.setThrottledClickListener

class SplashGuideView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * In a left-to-right layout, the order of this array is the guide order; its size sets the
     * number of pages and dots.
     */
    private val guideImageIds = intArrayOf(
            R.drawable.splash_guide_bg_1,
            R.drawable.splash_guide_bg_2,
            R.drawable.splash_guide_bg_3
    )

    private var guideViews: Array<View?>? = null
    private var listener: OnSplashGuideListener? = null

    /**
     * Index 0 is used as the screen width for page sizing; it is filled in initPager before any
     * page is created.
     */
    private var screenSize = IntArray(2)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_splash_guide_layout, this)

        // This must come after inflate, because it uses the synthetic view references from that
        // layout.
        initPager()
        btnLogin.setThrottledClickListener {
            listener?.onLoginClick()
        }
        btnLookFirst.setThrottledClickListener {
            Analytics.trackEvent(context, AnalyticsEvent.guide_use_first)
            listener?.onLookFirstClick()
        }
    }

    fun setOnSplashGuideListener(onSplashGuideListener: OnSplashGuideListener) {
        listener = onSplashGuideListener
    }

    fun hideGuideViews() {
        guideViewPager.visibility = View.GONE
        llGuideTip.visibility = View.GONE
        llBtn.visibility = View.GONE
    }

    fun initPager() {
        val pager = guideViewPager
        // A limit of 3 is more than the two off-screen neighbours any page can have, so all three
        // pages stay created.
        pager.offscreenPageLimit = 3
        val context = context
        screenSize = getScreenSize(context)
        guideViews = arrayOfNulls(guideImageIds.size)
        for (i in guideImageIds.indices) {
            val tip = View(context)
            tip.setBackgroundResource(R.drawable.selector_guide_tip)
            // In right-to-left the last dot starts selected, which matches the starting page set
            // at the end of this method.
            if (App.dataStore.isLeftToRight() && i == 0 || !App.dataStore.isLeftToRight() && i == guideImageIds.size - 1) {
                tip.isSelected = true
            }
            val params = LinearLayout.LayoutParams(dpToPx(context, 6f).toInt(), dpToPx(context, 6f).toInt())
            params.rightMargin = dpToPx(context, 10f).toInt()
            tip.layoutParams = params
            llGuideTip.addView(tip)
        }
        pager.adapter = GuidePagerAdapter()
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                val tipCount = llGuideTip.childCount
                for (i in 0 until tipCount) {
                    // In right-to-left the index is mirrored: with three pages, position 0 selects
                    // dot 2 and position 2 selects dot 0.
                    llGuideTip.getChildAt(i).isSelected = (App.dataStore.isLeftToRight() && i == position) || (!App.dataStore.isLeftToRight() && i == guideImageIds.size - 1 - position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Right-to-left starts on the last position, which instantiateItem mirrors to the first
        // image.
        pager.currentItem = if (App.dataStore.isLeftToRight()) 0 else guideImageIds.size - 1
    }

    interface OnSplashGuideListener {

        fun onLoginClick()

        fun onLookFirstClick()
    }

    inner class GuidePagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return guideImageIds.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The width is the screen width minus 40 dp on each side, and the height is a fixed
            // multiple of it: if 40 dp converts to 120 px, a 1080 px screen gives 840 px wide and
            // 1386 px high.
            val width = ((screenSize[0] - dpToPx(context, 40f) * 2).toInt())
            val height = (width * 1.6506849315068493).toInt()

            try {
                val draweeView = SimpleDraweeView(context)
                // In right-to-left the image array is read backwards, so position 0 shows the last
                // image.
                val imageUri = buildResourceUri(context, guideImageIds[if (App.dataStore.isLeftToRight()) position else guideImageIds.size - 1 - position])

                draweeView.loadWithInit {
                    uri = imageUri
                    widthPixels = width
                    heightPixels = height
                    maxBitmapSizePixels = height.toFloat()
                }
                draweeView.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER

                guideViews?.set(position, draweeView)
                container.addView(draweeView)
                return draweeView
            } catch (e: Throwable) {
                Logger2.logThrowable(e)

                val imageVew = android.widget.ImageView(context)
                imageVew.setImageResource(R.color.white)
                imageVew.scaleType = android.widget.ImageView.ScaleType.FIT_CENTER
                guideViews?.set(position, imageVew)
                container.addView(imageVew)
                return imageVew
            }
        }

        fun buildResourceUri(context: Context, resId: Int): Uri {
            val r = context.resources
            return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + r.getResourcePackageName(resId)
                    + '/' + r.getResourceTypeName(resId)
                    + '/' + r.getResourceEntryName(resId))
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            guideViews?.let {
                // A position with no stored view is skipped.
                it.getOrNull(position)?.let { view -> container.removeView(view) }
            }
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the page view itself, so identity with the key object
            // identifies the page.
            return view == obj
        }
    }
}
