/*
 * Shows daily tips as pages of DailyTipFragment in a ViewPager, with the list ordered so the entry
 * shown first sits last. It starts from the tips held by the injected manager and prepends further
 * pages from the API whenever page 0 is selected, then moves back to the tip that was on screen.
 * The background fades and the pager scales in on create. Finishing plays the reverse animation
 * and delays the real finish by 400 ms. Like changes from pages update the local copy and are
 * passed to the manager, and share images open a ShareView.
 */
package com.zenmeza.period.ui.period

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import butterknife.ButterKnife
import com.facebook.CallbackManager
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.framework.http.subscribeNoContext
import com.zenmeza.period.base.App
import com.zenmeza.period.base.BaseActivity
import com.zenmeza.period.data.model.DailyTip
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_prayer.*
import unnamed.DateFormatter
import unnamed.DateProvider
import java.time.LocalDate
import unnamed.ShareView.ShareCallback
import unnamed.ShareView
import unnamed.UserHelper
import unnamed.bindToLifecycle
import unnamed.AndroidUtilsKt.pxToDp as dip2px
import unnamed.dpToPx
import unnamed.AndroidUtilsKt.dpToPx

class DailyTipActivity : BaseActivity(), DailyTipFragment.Listener, ShareCallback {
    @Inject
    lateinit var mDailyTipDataManager: PrayerManager
    @Inject
    lateinit var api: Api
    @Inject
    lateinit var helper: UserHelper

    /**
     * Stays null when the manager has no tips; every later add uses ?., so nothing is added in
     * that case.
     */
    private var dailyTips: ArrayList<DailyTip>? = null
    /**
     * Blocks a second request while one is running. It is cleared only inside the response
     * callback.
     */
    private var loadingMore: Boolean = false
    /**
     * Counts the pages loaded so far; each request asks for page pageIndex + 1.
     */
    private var pageIndex: Int = 0
    private var noMoreData: Boolean = false
    /**
     * The date to refocus after a load. It is replaced by the current page's date just before new
     * tips are inserted.
     */
    private lateinit var today: LocalDate
    private var pagerAdapter: DailyTipPagerAdapter? = null
    /**
     * Makes repeated finish calls return at once, so the closing animation and delayed finish run
     * a single time.
     */
    private var finishing: Boolean = false

    override fun finish() {
        if (finishing) {
            return
        }
        finishing = true
        ivBackground!!.animate().alpha(0f).setInterpolator(DecelerateInterpolator()).setDuration(400).start()
        animatePagerVisibility(false)
        // The delay matches the 400 ms fade, so the real finish and its no-transition override run
        // after both animations end.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                setResult(Activity.RESULT_OK)
                super@DailyTipActivity.finish()
                this@DailyTipActivity.overridePendingTransition(0, 0)
            }
        }, 400)
    }

    private var callbackManager: CallbackManager? = null
    /**
     * Set only in onCreate. Later loads move forward through pageIndex, not by changing this date.
     */
    private var mFlagDate: LocalDate? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (callbackManager != null) {
            // Passes results to the Facebook CallbackManager so its dialogs, such as sharing, can
            // finish their flow.
            callbackManager!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prayer)
        ButterKnife.bind(this)
        App.dataStore.appComponent.inject(this)

        today = DateProvider.today()
        pagerAdapter = DailyTipPagerAdapter(supportFragmentManager)
        var currentPage = 0
        val prayers = mDailyTipDataManager.prayers
        if (prayers != null) {
            dailyTips = ArrayList()
            // The adapter keeps this same list object, so the tips added to it afterwards show up
            // without another setTips call.
            pagerAdapter?.setTips(dailyTips)

            // Each tip is inserted at index 0, which reverses the order: manager tips [a, b, c]
            // become [c, b, a].
            for (p in prayers) {
                dailyTips?.add(0, p)
            }
        }
        // The default flag is tomorrow, so with no tips the first request date is tomorrow minus
        // one day, which is today.
        mFlagDate = DateProvider.today().plusDays(1)

        dailyTips?.apply {
            if (isNotEmpty()) {
                // The first element after the reversal, which is the manager's last tip, becomes
                // the flag date. The pager opens on the final index.
                mFlagDate = get(0).targetDate
                currentPage = size - 1
            }
        }
        callbackManager = CallbackManager.Factory.create()

        prayerViewPager.adapter = pagerAdapter
        // Keeps three pages on each side of the current one alive.
        prayerViewPager.offscreenPageLimit = 3
        prayerViewPager.pageMargin = dpToPx(prayerViewPager.context, 24f).toInt()
        prayerViewPager.currentItem = currentPage
        ivBackground.alpha = 0f
        ivBackground.animate().setInterpolator(DecelerateInterpolator()).alpha(1f).setDuration(400).start()
        prayerViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Reaching the first page triggers a load of further tips.
                if (position == 0 && prayerViewPager.currentItem == 0) {
                    loadDailyTips()
                }

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        animatePagerVisibility(true)
    }

    /**
     * Shows or hides the pager by scaling it to or from a point near the bottom, on the right or
     * left depending on isLeftToRight. For example, with a 1080 px screen and width at 120 px,
     * offsetX is 420 or -420.
     */
    private fun animatePagerVisibility(show: Boolean) {
        val width = dip2px(this, 40f).toInt()
        val height = dip2px(this, 96f).toInt()
        val screenWidth = resources.displayMetrics.widthPixels
        val screenHeight = resources.displayMetrics.heightPixels
        if (show) {

            // For example, with screenHeight 1920 and height 288, translationY starts at 672, so
            // the pager grows from near the bottom edge.
            val offsetX = (if(App.dataStore.isLeftToRight) (screenWidth / 2f - width) else (width * 1f - screenWidth / 2f)).toInt()

            prayerViewPager.alpha = 0f
            prayerViewPager.scaleX = 0f
            prayerViewPager.scaleY = 0f
            prayerViewPager.translationX = offsetX.toFloat()
            prayerViewPager.translationY = screenHeight / 2f - height

            prayerViewPager.animate().setInterpolator(
                AccelerateDecelerateInterpolator())
                .alpha(1f).scaleX(1f).scaleY(1f)
                .translationX(0f).translationY(0f)
                .setDuration(300).start()
        } else {
            val offsetX = (if(App.dataStore.isLeftToRight) (screenWidth / 2f - width) else (width * 1f - screenWidth / 2f)).toInt()
            val count = prayerViewPager.childCount
            // Only pages fully on screen stay visible during the closing animation
            for (i in 0 until count) {
                val v = prayerViewPager.getChildAt(i)
                val location = intArrayOf(0, 0)
                v.getLocationOnScreen(location)
                // For example, with a 1080 px screen, a page whose left edge is at 1000 and whose
                // width is 900 ends at 1900, so it is hidden.
                if (location[0] !in 0..screenWidth || location[0] + v.measuredWidth !in 0..screenWidth) {
                    v.visibility = View.INVISIBLE
                } else {
                    v.visibility = View.VISIBLE
                }
            }
            // Lasts 300 ms, so it ends before the 400 ms delayed finish.
            prayerViewPager.animate().setInterpolator(AccelerateDecelerateInterpolator())
                .alpha(0f).scaleX(0f).scaleY(0f)
                .translationX(offsetX.toFloat()).translationY(screenHeight / 2f - height)
                .setDuration(300).start()
        }
    }

    private fun loadDailyTips() {
        if (loadingMore || noMoreData) return
        loadingMore = true
        // The non-null assertion holds because onCreate always sets mFlagDate.
        val afterDate = DateFormatter.formatServerDate(mFlagDate!!.minusDays(1))
        api.getDailyTipList(afterDate, "old", pageIndex + 1, 20).bindToLifecycle(this).
            subscribeNoContext {
                val changedDailyTipList = it.data.data
                if (changedDailyTipList != null) {
                    // The current page's date is saved before prepending, because the inserted
                    // tips shift every index.
                    if (!dailyTips.isNullOrEmpty()) {
                        this.today = dailyTips!![prayerViewPager.currentItem].targetDate ?: this.today
                    }
                    // A page with fewer than 20 tips is treated as the last one, and no further
                    // loads are made.
                    if (changedDailyTipList.size < 20) {
                        noMoreData = true
                    }
                    // Older tips are prepended so the newest one stays last
                    for (i in changedDailyTipList.indices) {
                        // Each tip is inserted at index 0, so a response [x, y] ends up as [y, x,
                        // ...old tips].
                        dailyTips?.add(0, changedDailyTipList[i])
                    }
                    pageIndex++
                    pagerAdapter!!.notifyDataSetChanged()
                    var focusPosition = -1
                    if (dailyTips != null) {
                        // The loop does not break, so the last tip whose date matches wins.
                        for (i in dailyTips!!.indices) {
                            if (dailyTips!![i].targetDate == this.today) {
                                focusPosition = i
                            }
                        }
                    }
                    // Only on the first page load does a missing date fall back to the last tip.
                    if (focusPosition == -1 && pageIndex == 1) {
                        dailyTips?.let { tips ->
                            focusPosition = tips.size - 1
                        }
                    }
                    if (focusPosition >= 0) {
                        // Jumps without animation so the same tip stays on screen. For example,
                        // viewing index 0 before 20 tips are added leaves that tip at index 20.
                        prayerViewPager.setCurrentItem(focusPosition, false)
                    }
                }
                // Reset even when the response has no data, so a later selection of page 0 can try
                // again.
                loadingMore = false
            }
    }

    override fun onShareImageReady(bitmapFilePath: String) {
        ShareView
            .create(this, null, bitmapFilePath, "daily_tip", ShareView.ShareContentType.Picture).show()
    }

    /**
     * Changes the local copy's like count only when its liked state actually changes, so a
     * repeated call with the same state does not count twice.
     */
    override fun onLikeChanged(dailyTip: DailyTip, like: Boolean) {
        if (dailyTip != null) {
            if (dailyTips != null) {
                for (i in dailyTips!!.indices) {
                    val tip = dailyTips!![i]
                    if (TextUtils.equals(tip.id, dailyTip.id)) {
                        if (tip.isLiked != like) {
                            tip.isLiked = like
                            if (like) {
                                tip.likeTipsCount++
                            } else {
                                tip.likeTipsCount--
                            }
                        }
                        break
                    }
                }
            }
            // Sends the passed tip to the manager whether or not a local match was found.
            mDailyTipDataManager.updatePrayer(dailyTip)
        }
    }

    /**
     * Shows a single placeholder page from newInstance(null) when the list is null or empty;
     * otherwise it shows one page per tip.
     */
    private class DailyTipPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {

        private var tips: List<DailyTip>? = null

        fun setTips(tips: List<DailyTip>?) {
            if (tips != null) {
                this.tips = tips
                notifyDataSetChanged()
            }
        }

        override fun getItem(position: Int): Fragment {
            return if (tips != null && tips!!.isNotEmpty()) DailyTipFragment.newInstance(tips!![position]) else
                DailyTipFragment.newInstance(null)
        }

        override fun getItemPosition(`object`: Any): Int {
            // Marks every page as changed, so items inserted at the front replace the old
            // fragments instead of keeping them at stale positions.
            return PagerAdapter.POSITION_NONE
        }

        /**
         * Returns the list size when it has tips, otherwise 1, for the placeholder page.
         */
        override fun getCount(): Int {
            return if (tips != null && tips!!.isNotEmpty())
            if (tips == null) 1 else
                tips!!.size else
                1
        }
    }

    companion object
}
