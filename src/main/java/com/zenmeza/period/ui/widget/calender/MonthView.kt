package com.zenmeza.period.ui.widget.calender

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.meltatec.hayaa.R
import com.zenmeza.period.base.App
import com.zenmeza.period.data.model.FeedsBean
import com.zenmeza.period.ui.period.calenader.PeriodMonthEditor
import com.zenmeza.period.ui.period.calenader.WeekListener
import kotlin.math.abs
import kotlin.math.min
import unnamed.AnalyticsEvents
import unnamed.AnalyticsTracker
import unnamed.DateProvider
import unnamed.MensesDay
import unnamed.FeedsFormatter
import unnamed.GestureHelper
import unnamed.Log
import unnamed.daysSinceStartOfWeek
import java.time.LocalDate

/**
 * Draws 42 cells, six rows of seven, starting at startDate, but paints only cells whose monthValue
 * matches firstDayOfMonth. Taps are mapped back to a cell and reported to the WeekListener.
 */
class MonthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var firstDayOfMonth: LocalDate = DateProvider.instance.today().withDayOfMonth(1)
    private var firstDayOffset = 0

    var startDate: LocalDate? = null
        private set
    var endDate: LocalDate? = null
        private set
    private var periodData: Map<LocalDate, MensesDay>? = null

    var feedValuesBeans: Map<LocalDate, FeedsBean.FeedValuesBean?>? = null

    private var dayWidth = 0f
    private var cellHeight = 0
    private var monthViewListener: WeekListener? = null
    private val dayDrawer = CalendarDayDrawer(context)
    private val gestureHelper = GestureHelper(context, MonthTapListener())
    lateinit var mDateCheckHelper: PeriodMonthEditor
    var editing = false
    var currentDate: LocalDate? = null
    var checkDate: LocalDate? = null

    var currentDateInRows = 1
    var weekRow = 5

    init {
        //关键代码 设置能够执行onDraw
        setWillNotDraw(false)
        setWillNotCacheDrawing(false)
        App.instance.appComponent.inject(this)
    }

    private fun getPeriodValue(date: LocalDate) = periodData?.get(date)

    fun setPeriodData(data: Map<LocalDate, MensesDay>) {
        periodData = data
    }

    fun setMonthViewListener(monthViewListener: WeekListener) {
        this.monthViewListener = monthViewListener
    }

    /**
     * Zero-based row of a date in the grid. With firstDayOffset 3: dayOfMonth 1 gives (1+3-1)/7 = 0, and
     * dayOfMonth 5 gives 7/7 = 1. Null gives row 0. The result is only meaningful after setMonth has set
     * firstDayOffset.
     */
    fun getRowIndex(date: LocalDate?): Int {
        return if (date == null) 0 else (date.dayOfMonth + firstDayOffset - 1) / 7
    }

    /**
     * localDate is stored as firstDayOfMonth unchanged. Every cell is compared to it by monthValue, and
     * the grid start is derived from its offset.
     */
    fun setMonth(localDate: LocalDate) {
        Log.logVerbose(TAG, "set month: $localDate")
        firstDayOfMonth = localDate
        firstDayOffset = firstDayOfMonth.daysSinceStartOfWeek()
        startDate = firstDayOfMonth.minusDays(firstDayOffset.toLong())
        // 41 is the last index drawn in onDraw, so endDate is the date of the final cell.
        endDate = startDate?.plusDays(41L)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        startDate?.let {
            val isLTR = App.instance.isLeftToRight
            val viewWidth = width

            // Reverse direction of drawing for RTL users
            val xStep = (if (isLTR) viewWidth.toFloat() else 0 - viewWidth.toFloat()) / 7f
            dayWidth = abs(xStep)
            cellHeight = context.resources.getDimensionPixelSize(R.dimen.week_calendar_height)
            var xCoord = (if (isLTR) 0.0 else viewWidth + xStep).toFloat() // 这里修正view的左边的起点, 通过isRTL

            var yCoord = 0f
            var index = 0
            var highlightDay: Int? = null
            // Reset on each draw. The index % 7 check fires six times over 42 cells, so weekRow
            // always ends at 6.
            weekRow = 0
            // Loop through and draw six rows of days
            while (index <= 41) {
                val day = it.plusDays(index.toLong())

                // Skip days not in this month
                if (day.monthValue != firstDayOfMonth.monthValue) {
                    xCoord += xStep
                } else {
                    // This should only trigger once for the first day of the month
                    if (highlightDay == null) {
                        // Set once per draw: currentDate's dayOfMonth, or 1 without one, capped at
                        // day.lengthOfMonth().
                        highlightDay = min(
                            currentDate?.dayOfMonth ?: 1, day.lengthOfMonth()
                        )
                    }

                    // checkDate keeps its previous value if no cell matches highlightDay.
                    if (highlightDay == day.dayOfMonth) {
                        checkDate = day
                    }

                    //是否有性事件 为false 则画线
                    val lifeLineBean = feedValuesBeans?.get(day)
                    // This is true when there is no sex-life entry. When there is one, it is true
                    // only if the list holds "8". drawDay receives the negation.
                    val isSexLife =
                        if (FeedsFormatter.hasSexLife(lifeLineBean)) FeedsFormatter.getSexLifeList(
                            lifeLineBean
                        ).contains("8") else true

                    if (editing) {
                        dayDrawer.setDayBounds(day, xCoord, yCoord, abs(xStep), cellHeight.toFloat())
                        dayDrawer.drawCell(canvas, mDateCheckHelper.getDayPeriod(day))
                    } else {
                        dayDrawer.setDayBounds(day, xCoord, yCoord, abs(xStep), cellHeight.toFloat())
                        dayDrawer.drawDay(
                            canvas,
                            getPeriodValue(day),
                            highlightDay == day.dayOfMonth,
                            !isSexLife
                        )
                    }
                    // 除以七 左对齐
                    if (currentDate == day) currentDateInRows = index / 7 + 1
                    xCoord += xStep
                }
                // After every seventh cell, move down a row and return x to the row's starting
                // edge.
                index++
                if (index % 7 == 0) {
                    weekRow++
                    yCoord += cellHeight
                    xCoord = if (isLTR) 0f else viewWidth + xStep
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureHelper.onTouch(event)
        // Consuming every event keeps the gesture stream coming through to the tap-up.
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    }

    /**
     *
     * A gesture listener for detecting a single tap on a day in the month view.
     *
     */
    private inner class MonthTapListener : GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapUp(event: MotionEvent): Boolean {
            val isLTR = App.instance.isLeftToRight
            // Reverse direction of click location for RTL users
            val day: Int = if (isLTR) (event.x / dayWidth).toInt() else 6 - (event.x / dayWidth).toInt()
            // Cell index is row * 7 + column. For example, row 2, column 3 gives 17.
            val tappedDay = (event.y / cellHeight).toInt() * 7 + day

            if (monthViewListener != null) {
                AnalyticsTracker.logEvent(context, AnalyticsEvents.home_calendar_oneday)
                startDate?.plusDays(tappedDay.toLong())?.let {
                    // Cells outside the month are ignored, but the analytics event above has
                    // already been logged.
                    if (it.monthValue == firstDayOfMonth.monthValue) {
                        if (editing) {
                            AnalyticsTracker.logEvent(context, AnalyticsEvents.month_edit_check)
                            monthViewListener?.onWeekChanged(it)
                        } else {
                            AnalyticsTracker.logEvent(context, AnalyticsEvents.month_click_period_day)
                            monthViewListener?.onWeekDateSelected(it)
                        }
                    }
                }

            }
            return true
        }
    }

    companion object {
        private val TAG = MonthView::class.java.simpleName
    }
}
