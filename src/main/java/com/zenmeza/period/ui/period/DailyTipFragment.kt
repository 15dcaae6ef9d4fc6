/*
 * Shows one daily tip passed in through the fragment arguments: its text, festival note, formatted
 * dates, like count and an image sized from the screen width. Tapping the like count requires
 * login, flips the like state, updates the count on screen at once, tells the host Listener and
 * then calls the like or unlike API. Sharing draws the content layout plus an icon-and-app-name
 * footer into a bitmap, saves it as a PNG in the external cache and hands the file path to the
 * Listener. Binding and bitmap drawing use requireView, so they only work once the view exists.
 */
package com.zenmeza.period.ui.period

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.meltatec.hayaa.R
import com.zenmeza.common.ui.login.loginFragmentSuccess
import com.zenmeza.framework.http.subscribeNoContext
import com.zenmeza.period.base.App
import com.zenmeza.period.data.PeriodApi
import com.zenmeza.period.data.model.DailyTip
import java.io.File
import javax.inject.Inject
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.BaseFragment
import unnamed.DateFormatter
import io.reactivex.Observable
import unnamed.ViewIds
import com.zenmeza.framework.http.bindLifecycle as bindContext
import com.zenmeza.framework.http.bindLifecycle
import unnamed.bindSelected
import unnamed.dpToPx
import unnamed.floatAwayView
import unnamed.getStringRes
import unnamed.intToString
import unnamed.loadWithInit
import unnamed.logThrowable
import unnamed.pxToDp
import unnamed.report
import unnamed.AndroidUtilsKt.saveBitmap
import unnamed.setThrottledClickListener
import unnamed.showToastRes

class DailyTipFragment : BaseFragment() {

    /**
     * Set only when the attaching context implements Listener and cleared in onDetach, so every
     * callback goes through a null-safe call.
     */
    private var listener: Listener? = null

    @Inject
    lateinit var periodApi: PeriodApi

    companion object {

        /**
         * With a null tip no arguments are set, so prayerItem stays null, nothing is bound and
         * like taps return early.
         */
        fun newInstance(dailyTip: DailyTip?): DailyTipFragment {
            val fragment = DailyTipFragment()
            if (dailyTip != null) {
                val bundle = Bundle()
                // The key must match the one read in onCreate.
                bundle.putParcelable("prayer_item", dailyTip)
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    /**
     * Publicly readable, but only this fragment changes it; the like handler mutates its isLiked
     * and likeTipsCount in place.
     */
    var prayerItem: DailyTip? = null
        private set

    interface Listener {
        fun onLikeChanged(item: DailyTip, isLiked: Boolean)
        fun onShareImageReady(fileUrl: String)
    }

    override fun getScreenName() = "DailyTip"

    /////////////////////////////////////////////////////////////////////////
    //
    // Override
    //
    /////////////////////////////////////////////////////////////////////////

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Listener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arg = arguments
        prayerItem = arg?.getParcelable("prayer_item")
        App.dataStore.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_prayer, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        App.dataStore.component.inject(this)
        // Runs after super.onViewCreated, when requireView already returns the inflated view.
        prayerItem?.bindPrayer()

        val ivClose: ImageView = view.findViewById(ViewIds.ivClose)
        ivClose.setThrottledClickListener {
            activity?.finish()
        }

        val tvPrayerShareMore: TextView = view.findViewById(ViewIds.tvPrayerShareMore)
        tvPrayerShareMore.setThrottledClickListener {
            // The analytics event is logged before the context check, so it is recorded even if
            // the handler then returns early.
            Analytics.logEvent(context, AnalyticsEvent.dailytip_system_share)
            val context = context ?: return@setThrottledClickListener
            listener?.let {
                // Null when the fragment has no context, in which case a toast is shown instead of
                // sharing; with no listener the tap does nothing after logging.
                val observable = shareObservable
                if (observable != null) {
                    observable.bindContext(context).subscribe({ fileUrl ->
                        it.onShareImageReady(fileUrl)
                    }, {
                        it.logThrowable()
                    })
                } else {
                    context.showToastRes(R.string.share_to_friend)
                }
            }
        }

        val tvPrayLikeCount: TextView = view.findViewById(ViewIds.tvPrayLikeCount)
        tvPrayLikeCount.setThrottledClickListener {
            val item = prayerItem ?: return@setThrottledClickListener
            loginFragmentSuccess {
                // Order: flip the state, adjust the shown count, refresh the selected look, notify
                // the listener, then call the API; the listener is notified again when the request
                // completes.
                item.isLiked = !item.isLiked
                updateLikeCount(item.isLiked)
                requireView().findViewById<TextView>(ViewIds.tvPrayLikeCount).bindSelected {
                    item.isLiked
                }
                listener?.onLikeChanged(item, item.isLiked)
                // The request follows the new state, so a tap that turns the like on sends a like
                // and a tap that turns it off sends an unlike.
                val observable = if (item.isLiked) periodApi.likeDailyTip(item.id) else periodApi.unLikeDailyTip(item.id)
                observable.bindLifecycle(this@DailyTipFragment).subscribeNoContext {
                    listener?.onLikeChanged(item, item.isLiked)
                }
                if (item.isLiked) {
                    requireView().findViewById<View>(ViewIds.tvPlusOne).floatAwayView()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /////////////////////////////////////////////////////////////////////////
    //
    // Private
    //
    /////////////////////////////////////////////////////////////////////////

    private fun DailyTip.bindPrayer() {
        // Called with the tip as receiver, so dailyTip, festivalDesc and the other bare names are
        // the tip's own properties.
        requireView().findViewById<TextView>(ViewIds.tvPrayContent).text = dailyTip
        requireView().findViewById<TextView>(ViewIds.tvHoliday).text = festivalDesc
        // Date views are filled only when the tip has a target date; otherwise they keep their
        // layout text.
        targetDate?.let {
            requireView().findViewById<TextView>(ViewIds.tvDay).text = DateFormatter.formatPattern("dd", it)
            requireView().findViewById<TextView>(ViewIds.tvMonth).text = DateFormatter.formatPattern("MMMM-yyyy", it)
            requireView().findViewById<TextView>(ViewIds.tvCalendarAr).text = DateFormatter.formatIslamicDate(it)
        }

        requireView().findViewById<TextView>(ViewIds.tvPrayLikeCount).run {
            text = likeTipsCount.intToString()
            bindSelected {
                isLiked
            }
        }

        val ivDailyTipImage = requireView().findViewById<SimpleDraweeView>(ViewIds.ivDailyTipImage)
        val res = ivDailyTipImage.context.resources
        // Example: a 1080 px wide screen gives 864 px wide and 864 * 280 / 373 = 648 px high, and
        // 648 is also the bitmap size limit.
        val measureWidth = (res.displayMetrics.widthPixels * 0.8).toInt()
        val measureHeight = (measureWidth * 280f / 373f).toInt()
        ivDailyTipImage.loadWithInit {
            url = tipLogoWebp
            widthPixels = measureWidth
            heightPixels = measureHeight
            maxBitmapSizePixels = measureHeight.toFloat()
        }

    }

    private fun updateLikeCount(isLiked: Boolean) {
        try {
            val tvPrayLikeCount: TextView = requireView().findViewById(ViewIds.tvPrayLikeCount)
            // Reads the number back from the view, so "12" becomes 13 on like and 11 on unlike; if
            // the text isn't a plain integer the exception is caught and logged and the count
            // stays as it was.
            val oldNumber = tvPrayLikeCount.text.toString().trim().toInt()
            val newNumber = if (isLiked) oldNumber + 1 else oldNumber - 1
            prayerItem?.likeTipsCount = newNumber
            tvPrayLikeCount.text = newNumber.intToString()
        } catch (e: java.lang.Exception) {
            e.logThrowable()
        }
    }

    /**
     * A new Observable is built on each access, and the bitmap is only drawn when it is subscribed
     * to.
     */
    private val shareObservable: Observable<String>? get() = context?.let { context ->
        Observable.create<String> { emitter ->
            var bitmap: Bitmap? = null
            // shareBitmap catches its own errors and returns null, in which case nothing is saved
            // and only onComplete is emitted.
            try {
                bitmap = shareBitmap
            } catch (e: Throwable) {
                emitter.onError(e)
            }
            bitmap?.let {
                // A fixed file name, so each share replaces the previous image.
                val file = File(context.externalCacheDir, "prayer_share.png")
                if (file.exists()) {
                    file.delete()
                }
                saveBitmap(it, file.path, Bitmap.CompressFormat.PNG, 80)
                // The bitmap is recycled once it has been written, since nothing else uses it.
                it.recycle()
                emitter.onNext(file.path)
            }
            emitter.onComplete()
        }
    }

    /**
     * Draws the tip content with an app icon and name footer into a bitmap for sharing.
     */
    private val shareBitmap: Bitmap?
        get() {
            try {
                val context = context ?: return null
                val iconDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_launcher_round)
                val iconSize = context.pxToDp(40f).toInt()
                val margin = context.pxToDp(8f).toInt()
                val paint = Paint().apply {
                    isAntiAlias = true
                    color = ContextCompat.getColor(context, R.color.color_33)
                    textSize = context.dpToPx(16f)
                }
                val textBound = Rect()
                val text = getStringRes(R.string.app_name)
                paint.getTextBounds(text, 0, text.length, textBound)
                val textHeight = textBound.height()
                // The footer is as tall as the larger of the text and the icon, plus one margin
                // above and below; e.g. margin 8, icon 40, text 20 gives max(36, 56) = 56.
                val headerHeight = (((margin * 2) + textHeight).coerceAtLeast((margin * 2) + iconSize))
                // The footer's width is the icon, one margin of gap and the text.
                val headerWidth: Int = iconSize + margin + textBound.width()
                val prayImage: SimpleDraweeView = requireView().findViewById(ViewIds.ivDailyTipImage)
                // The bitmap takes the image view's measured size; if the view hasn't been
                // measured, createBitmap throws and the catch below returns null.
                val width = prayImage.measuredWidth
                val height = headerHeight + prayImage.measuredHeight
                // RGB_565 has no alpha channel, so the background drawable is painted over the
                // whole canvas first.
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                val canvas = Canvas(bitmap)
                val bgDrawable = ContextCompat.getDrawable(context, R.drawable.shape_white_daily_tip_shape_bg)
                bgDrawable?.bounds = Rect(0, 0, canvas.width, canvas.height)
                bgDrawable?.draw(canvas)
                canvas.save()
                val contentView: ConstraintLayout = requireView().findViewById(ViewIds.contentLayout)
                contentView.draw(canvas)
                canvas.restore()

                // Centers the footer horizontally across the content width.
                val headStart: Int = ((contentView.width - headerWidth) / 2f).toInt()
                // The footer sits in the bottom band of the bitmap, below the area the image
                // height takes.
                val headTop = height - headerHeight
                val headLeft = headTop + margin
                // The icon is placed one margin below the top of the footer band.
                iconDrawable?.setBounds(headStart, headLeft, headStart + iconSize, headLeft + iconSize)
                iconDrawable?.draw(canvas)
                // The text starts after the icon and gap, with its baseline at headTop +
                // (headerHeight + textHeight) / 2, e.g. headTop + 38 for 56 and 20.
                canvas.drawText(text, headStart + iconSize + +margin.toFloat(), ((headerHeight + textHeight) / 2f + headTop).toInt().toFloat(), paint)
                return bitmap
            } catch (e: Throwable) {
                // Any failure while drawing is reported and logged, and the getter returns null.
                e.report()
                e.logThrowable()
            }

            return null
        }

}
