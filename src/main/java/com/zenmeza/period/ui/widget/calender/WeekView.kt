/*
 * Draws one row of seven calendar days and turns a single tap into a day selection. setWeek fixes
 * the first date of the row, and setCurrent chooses both the month that is painted and the cell
 * that is highlighted. setPeriodData and feedValuesBeans supply per-date lookups that onDraw hands
 * to CalendarDayDrawer. onMeasure fixes the height to the week_calendar_height dimension, while
 * the parent decides the width. Touch events go to a GestureHelper built with WeekTapListener,
 * which maps a tap back to a date and reports it to the DaySelectListener.
 */
package com.zenmeza.period.ui.widget.calender

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.meltatec.hayaa.R
import com.zenmeza.period.base.App
import com.zenmeza.period.data.model.FeedsBean
import com.zenmeza.period.ui.period.calenader.DaySelectListener
import kotlin.math.abs
import unnamed.AnalyticsEvents
import unnamed.AnalyticsTracker
import unnamed.MensesDay
import unnamed.FeedsFormatter
import unnamed.GestureHelper
import unnamed.Log
import java.time.LocalDate

/**
 * Draws one row of seven cells from startDate, painting only those whose monthValue matches
 * currentDate's.
 */
class WeekView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    var startDate: LocalDate? = null
        private set
    var endDate: LocalDate? = null
        private set
    private var periodData: Map<LocalDate, MensesDay>? = null

    var feedValuesBeans: Map<LocalDate, FeedsBean.FeedValuesBean?>? = null
    private var dayWidth = 0f
    private var dateChangeListener: DaySelectListener? = null
    /**
     * Until setCurrent is called, today's month is painted and today's cell is highlighted.
     */
    private var currentDate: LocalDate? = LocalDate.now()
    private val dayDrawer = CalendarDayDrawer(context)
    private val gestureHelper = GestureHelper(context, WeekTapListener())

    /**
     * ViewGroup skips onDraw by default, so without setWillNotDraw(false) nothing would be
     * painted.
     */
    init {
        App.instance.appComponent.inject(this)
        setWillNotDraw(false)
    }

    private fun getPeriodValue(date: LocalDate) = periodData?.get(date)

    fun setPeriodData(data: Map<LocalDate, MensesDay>) {
        periodData = data
    }

    fun setCurrent(currentDate: LocalDate) {
        this.currentDate = currentDate
    }

    fun setDateChangeListener(listener: DaySelectListener?) {
        dateChangeListener = listener
    }

    /**
     * week is used as the first column as given, without moving it to a week start; endDate is six
     * days later.
     */
    fun setWeek(week: LocalDate) {
        startDate = week
        endDate = startDate?.plusDays(6L)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.let {
            // Nothing is drawn before setWeek has been called.
            if (startDate == null) return
            val isLTR = App.instance.isLeftToRight
            val viewWidth = width

            // Reverse direction of drawing for RTL users
            val xStep = (if (isLTR) viewWidth.toFloat() else 0 - viewWidth.toFloat()) / 7f
            dayWidth = abs(xStep)
            var xCoord =
                (if (isLTR) 0.0 else viewWidth + xStep).toFloat() // 这里修正view的左边的起点, 通过isRTL


            // Cells use the week_calendar_height dimension, and the cell width is the fallback.
            val height = context?.resources?.getDimensionPixelSize(R.dimen.week_calendar_height)
                ?.toFloat()
                ?: abs(xStep)


            for (index in 0 until 7) {
                val day = startDate?.plusDays(index.toLong())

                //是否有性事件 为false 则画线
                val lifeLineBean = feedValuesBeans?.get(day)
                // This is true when there is no sex-life entry or when the list contains "8";
                // drawDay gets the negation.
                val isSexLife =
                    if (FeedsFormatter.hasSexLife(lifeLineBean)) FeedsFormatter.getSexLifeList(
                        lifeLineBean
                    ).contains("8") else true

                // Cells with a different monthValue stay blank, but x still advances below so the columns
                // stay aligned.
                val highlightDay = currentDate?.monthValue == day?.monthValue

                if (highlightDay) {
                    // Only the cell equal to currentDate is drawn highlighted.
                    val isCurrent = currentDate != null && currentDate == day
                    day?.let { dayDate ->
                        dayDrawer.setDayBounds(dayDate, xCoord, 0f, abs(xStep), height)
                        dayDrawer.drawDay(it, getPeriodValue(dayDate), isCurrent, !isSexLife)
                    }
                }
                // x advances for blank cells too, so the columns stay aligned.
                xCoord += xStep
            }


        }
    }

    /**
     * Forcing EXACTLY keeps the measured height equal to the height the cells are drawn at.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = context.resources.getDimensionPixelSize(R.dimen.week_calendar_height)
        val newHeightMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }

    /**
     * Returning true claims the whole gesture, so later events such as the tap-up keep reaching
     * this view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureHelper.onTouch(event)
        return true
    }

    /**
     * No child views are positioned.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    }

    private inner class WeekTapListener : GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapUp(event: MotionEvent): Boolean {
            // Reverse direction of click location for RTL users
            val day = (event.x / dayWidth).toInt()
            // The tap is logged before the month check, so taps on blank cells are logged as well.
            AnalyticsTracker.logEvent(context, AnalyticsEvents.home_calendar_oneday)
            val isLTR = App.instance.isLeftToRight
            val date: LocalDate? = if (isLTR) startDate?.plusDays(day.toLong())
            else startDate?.plusDays((6 - day).toLong())

            //不为同一个月的日期不响应
            if (date?.monthValue != currentDate?.monthValue) {
                // Taps on dates from another month are consumed without notifying the listener.
                return true
            }

            Log.logVerbose("WeekView2", "click date: $day, $date")
            // With no listener set, the tap is still consumed.
            dateChangeListener?.onDaySelected(date)
            return true
        }

    }
}
