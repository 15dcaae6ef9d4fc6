/*
 * Stacks a header above a content view and scrolls the whole layout between 0 and the header's
 * height, so vertical drags first hide or reveal the header before the inner pages scroll. The
 * children come from the ids vhl_header, vhl_content and optionally vhl_viewpager, and are looked
 * up lazily and cached. onMeasure makes the layout one header taller than its spec, so the content
 * fills the visible area once the header is scrolled off. onInterceptTouchEvent decides when to
 * take a drag from the children. onTouchEvent then moves scrollY within that range and, on
 * release, starts a scroller snap that computeScroll drives; each scroll change is reported
 * through scrollChange.
 */
package com.zenmeza.common.widget.viewpagerheaderlayout

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.core.widget.ScrollerCompat
import androidx.viewpager.widget.ViewPager
import com.meltatec.hayaa.R
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import androidx.core.view.MotionEventCompat
import androidx.core.view.NestedScrollingChild
import androidx.core.view.VelocityTrackerCompat
import androidx.core.view.ViewCompat

class ViewPagerHeaderLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), NestedScrollingChild {
    companion object {
        private val TAG = ViewPagerHeaderLayout::class.java.simpleName
    }

    private val scroller: ScrollerCompat = ScrollerCompat.create(context)
    /**
     * Taken from ViewConfiguration, scaled for density; touchSlop gates drag detection, and the
     * fling bounds feed the release snap in onTouchEvent.
     */
    private val touchSlop: Int
    private val minimumFlingVelocity: Int
    private val maximumFlingVelocity: Int
    private var velocityTracker: VelocityTracker? = null
    private var header: View? = null
    private var content: View? = null
    private var viewPager: ViewPager? = null
    /**
     * -1 means no active pointer; it is set on ACTION_DOWN and reset on up or cancel.
     */
    private var activePointerId: Int = 0
    private var lastMotionY: Float = 0F
    /**
     * -1 marks no recorded down; a drag starts only while this is above 0, so a down exactly at y
     * = 0 never starts one.
     */
    private var touchDownY: Float = -1f
    private var dragging: Boolean = false
    /**
     * Called on every scroll change and again 500 ms after each touch up or cancel; see
     * dispatchScrollChange for how fraction and absFraction are computed.
     */
    var scrollChange: ((headerHidden: Boolean, fraction: Float, absFraction: Float, released: Boolean) -> Unit)? =
        null

    init {
        isFocusable = true
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
        setWillNotDraw(false)
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        minimumFlingVelocity = configuration.scaledMinimumFlingVelocity
        maximumFlingVelocity = configuration.scaledMaximumFlingVelocity
    }

    /**
     * Looks the children up once and caches them; header and content must exist or this throws,
     * while the ViewPager is optional and may stay null.
     */
    private fun findViews() {
        if (header != null && content != null) {
            return
        }
        this.header = findViewById(R.id.vhl_header)
        this.content = findViewById(R.id.vhl_content)
        this.viewPager = findViewById(R.id.vhl_viewpager)
        if (header == null || content == null) {
            throw IllegalStateException("can't find R.id.vhl_header/R.id.vhl_content")
        }
    }

    private fun initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        } else {
            velocityTracker!!.clear()
        }
    }

    private fun recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker!!.recycle()
            velocityTracker = null
        }
    }

    /**
     * Is 0 until the header has been measured, so isHeaderHidden is then true at scrollY 0.
     */
    private val headerHeight: Int get() = header?.measuredHeight ?: 0

    fun collapse() {
        // Scrolls from the current scrollY back to 0 over 300 ms, leaving the header shown.
        scroller.startScroll(0, scrollY, 0, -scrollY, 300)
        ViewCompat.postInvalidateOnAnimation(this@ViewPagerHeaderLayout)
    }

    fun isHeaderHidden(): Boolean {
        return scrollY >= headerHeight
    }

    override fun canScrollVertically(direction: Int): Boolean {
        // A negative direction asks whether the header can still be revealed, a positive one
        // whether it can be hidden further.
        return if (direction < 0) scrollY > 0 else scrollY < headerHeight
    }

    override fun computeScroll() {
        // Each frame moves to the scroller's current position and schedules another frame, until
        // the animation started by collapse or a touch release finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            ViewCompat.postInvalidateOnAnimation(this@ViewPagerHeaderLayout)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViews()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        findViews()
        when (MotionEventCompat.getActionMasked(ev)) {
            MotionEvent.ACTION_DOWN -> {
                recycleVelocityTracker()
                dragging = false
                activePointerId = MotionEventCompat.getPointerId(ev, 0)
                val y = getMotionY(ev, activePointerId)
                if (y == -1f) {
                    return false
                }
                touchDownY = y
                lastMotionY = y
                initVelocityTracker()
                velocityTracker?.addMovement(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                if (activePointerId == -1) {
                    return false
                }
                val y = getMotionY(ev, activePointerId)
                if (y == -1f) {
                    return false
                }
                val motionY = y - touchDownY
                // Applies only once the finger has moved past touchSlop from touchDownY. While the
                // header is partly visible, any direction starts a drag. With it fully hidden, an
                // upward move needs the child to be unable to scroll further down, and a downward
                // move needs the child to be at its top.
                if (touchDownY > 0 && abs(motionY) > touchSlop && !dragging) {
                    if (scrollY < headerHeight) {
                        dragging = true
                    } else if (motionY < 0) {
                        if (!canChildScroll(1)) {
                            dragging = true
                        }
                    } else if (motionY > 0 && !canChildScroll(-1)) {
                        dragging = true
                    }
                    if (dragging) {
                        initVelocityTracker()
                        velocityTracker?.addMovement(ev)
                    }
                }
                lastMotionY = y
            }
            MotionEvent.ACTION_POINTER_UP -> {
                onSecondaryPointerUp(ev)
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                dragging = false
                activePointerId = -1
                touchDownY = -1f
                recycleVelocityTracker()
            }
        }
        // Takes the gesture only when dragging and scrollY differs from headerHeight, so with the
        // header exactly hidden the children keep receiving the events.
        return scrollY != headerHeight && dragging
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        findViews()
        val width = measuredWidth
        val height = measuredHeight
        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        val paddingRight = paddingRight
        val paddingBottom = paddingBottom
        val availableWidth = width - paddingLeft - paddingRight
        val availableHeight = height - paddingTop - paddingBottom

        val headerHeight = header?.measuredHeight ?: 0
        header?.layout(
            paddingLeft,
            paddingTop,
            paddingLeft + availableWidth,
            paddingTop + headerHeight
        )
        // Example: height spec 1000, header 200, no padding gives a measured height of 1200, with
        // the header at 0..200 and the content at 200..1200, so scrolling by 200 shows the content
        // filling the 1000 px view.
        content?.layout(
            paddingLeft,
            paddingTop + headerHeight,
            paddingLeft + availableWidth,
            paddingTop + availableHeight
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        findViews()

        // measure header
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        val availableWidth = width - paddingLeft - paddingRight
        val availableHeight = height - paddingTop - paddingBottom
        // The header may take any height up to the available space, while the content is forced to
        // exactly the visible size.
        header?.measure(
            View.MeasureSpec.makeMeasureSpec(
                availableWidth,
                View.MeasureSpec.AT_MOST
            ),
            View.MeasureSpec.makeMeasureSpec(
                availableHeight,
                View.MeasureSpec.AT_MOST
            )
        )
        content?.measure(
            View.MeasureSpec.makeMeasureSpec(
                availableWidth,
                View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(
                availableHeight,
                View.MeasureSpec.EXACTLY
            )
        )
        // The measured height is the spec size plus the header height, which lets scrollY travel
        // the full header height while the content still fills the view.
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(heightMeasureSpec) + (header?.measuredHeight ?: 0),
                View.MeasureSpec.EXACTLY
            )
        )
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        dispatchScrollChange(false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (MotionEventCompat.getActionMasked(ev)) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = MotionEventCompat.getPointerId(ev, 0)
                dragging = false
                if (getMotionY(ev, activePointerId) == -1f) {
                    return false
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId)
                if (activePointerIndex < 0) {
                    return false
                }
                // With the header fully hidden, the move is not consumed and lastMotionY is left
                // unchanged.
                if (scrollY >= headerHeight) {
                    return false
                }
                val y = MotionEventCompat.getY(ev, activePointerIndex)
                // A positive deltaY means the finger moved up, which raises scrollY and hides more
                // of the header. Example: header 200, scrollY 190, finger up 30 px gives 220,
                // which is clamped to 200; inside the range, scrollBy truncates deltaY to whole
                // pixels.
                val deltaY = lastMotionY - y
                lastMotionY = y
                val newScrollY = scrollY + deltaY
                if (newScrollY < 0) {
                    scrollTo(0, 0)
                } else if (newScrollY > headerHeight) {
                    scrollTo(0, headerHeight)
                } else {
                    scrollBy(0, deltaY.toInt())
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                onSecondaryPointerUp(ev)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId)
                // Report the released scroll state after a short delay
                postDelayed({ dispatchScrollChange(true) }, 500)
                if (activePointerIndex < 0) {
                    return false
                }
                val pointerId = activePointerId
                dragging = false
                activePointerId = -1
                touchDownY = -1f
                // Velocity is in px per second, capped at maximumFlingVelocity; a positive value
                // means the finger moved down.
                velocityTracker?.computeCurrentVelocity(1000, maximumFlingVelocity.toFloat())
                val velocityY = VelocityTrackerCompat.getYVelocity(velocityTracker, pointerId).toInt()
                // A fast fling snaps in its own direction: downward reveals the header (scrollY 0)
                // and upward hides it. Slower releases snap to the nearer end. Example: header
                // 200, scrollY 120, 120 is not below 100, so it animates +80 to 200 over 200 ms.
                if (abs(velocityY) > minimumFlingVelocity) {
                    if (velocityY > 0) {
                        scroller.startScroll(0, scrollY, 0, 0 - scrollY, 200)
                    } else {
                        scroller.startScroll(0, scrollY, 0, headerHeight - scrollY, 200)
                    }
                } else {
                    if (scrollY < headerHeight / 2f) {
                        scroller.startScroll(0, scrollY, 0, 0 - scrollY, 200)
                    } else {
                        scroller.startScroll(0, scrollY, 0, headerHeight - scrollY, 200)
                    }
                }
                ViewCompat.postInvalidateOnAnimation(this@ViewPagerHeaderLayout)
                return false
            }
        }
        // Movement is recorded only when a tracker was obtained during onInterceptTouchEvent,
        // since this method never creates one.
        if (velocityTracker != null) {
            velocityTracker!!.addMovement(ev)
        }
        return true
    }

    private fun canChildScroll(direction: Int): Boolean {
        // When a ViewPager exists and the object its adapter returns for the current page
        // implements ScrollChecker, that object decides; otherwise ScrollUtils checks the content.
        // Direction 1 means scrolling the content further down, and -1 means toward its top.
        if (viewPager != null) {
            val adapter = viewPager!!.adapter
            val currentItem = adapter?.instantiateItem(viewPager!!, viewPager!!.currentItem)
            if (currentItem is ScrollChecker) {
                return currentItem.canScroll(direction)
            }
        }
        return ScrollUtils.canScrollView(content, direction)
    }

    private fun dispatchScrollChange(released: Boolean) {
        // Measured against half the header height. Example: header 200, scrollY 50 gives 0.5;
        // scrollY 150 gives 1.5, so fraction is clamped to 1 while absFraction stays 1.5. With
        // headerHeight 0, the division follows float rules.
        val scrollFraction = scrollY / (headerHeight.toFloat() / 2)
        val fraction = max(min(scrollFraction, 1f), 0f)
        scrollChange?.invoke(
            scrollY >= headerHeight,
            fraction,
            abs(scrollFraction),
            released
        )
    }

    private fun getMotionY(event: MotionEvent, pointerId: Int): Float {
        // Returns -1 when the pointer is not in this event, and callers treat -1 as a missing
        // pointer.
        val pointerIndex = MotionEventCompat.findPointerIndex(event, pointerId)
        return if (pointerIndex < 0) {
            -1f
        } else MotionEventCompat.getY(event, pointerIndex)
    }

    private fun onSecondaryPointerUp(ev: MotionEvent) {
        val pointerIndex = MotionEventCompat.getActionIndex(ev)
        // When the tracked pointer lifts, tracking moves to the other of the first two pointers
        // and lastMotionY jumps to its y, truncated to a whole pixel. The collected velocity is
        // cleared, so the release fling ignores the old pointer.
        if (MotionEventCompat.getPointerId(ev, pointerIndex) == activePointerId) {
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex)
            lastMotionY = MotionEventCompat.getY(ev, newPointerIndex).toInt().toFloat()
            if (velocityTracker != null) {
                velocityTracker!!.clear()
            }
        }
    }

    override fun isNestedScrollingEnabled() = true
}
