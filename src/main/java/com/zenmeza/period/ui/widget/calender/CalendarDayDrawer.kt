/*
 * Draws one calendar day cell on a Canvas. Period and predicted-period days get a coloured band,
 * circle or half-rounded capsule behind the text, checked and predicted-ovulation days get an
 * icon, the text is the day number or a "today" label, and a small sex-life icon can sit below it.
 * setDayBounds must run first, because it stores the date and cell rectangle that every drawing
 * helper reads as shared state. drawDay and drawCell are the entry points: each hands backgrounds
 * to drawBackground and text to drawDayText, and all shapes end up in drawRect or drawOval. The
 * layout direction from App.dataStore picks which end of a capsule is rounded.
 */
package com.zenmeza.period.ui.widget.calender

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.meltatec.hayaa.R
import com.zenmeza.period.base.App
import unnamed.DateProvider
import java.time.LocalDate
import unnamed.MensesDay
import unnamed.dpToPx
import unnamed.AndroidUtilsKt.dpToPx
import unnamed.getStringRes
import unnamed.intToString
import unnamed.isFirstDayOfMonth
import unnamed.isFirstDayOfWeek
import unnamed.isLastDayOfMonth
import unnamed.isLastDayOfWeek
import unnamed.pxToDp
import unnamed.AndroidUtilsKt.pxToDp
import unnamed.spToPx
import kotlin.math.min
import kotlin.math.roundToInt

class CalendarDayDrawer(private val context: Context) {

  private val textPaint: Paint
  private val todayTextPaint: Paint
  private val fillPaint: Paint
  /**
   * Starts as today, so drawing before setDayBounds treats the cell as today.
   */
  private var date: LocalDate
  private var left: Float = 0f
  private var top: Float = 0f
  private var width: Float = 0f
  private var height: Float = 0f
  /**
   * Smaller side of the cell, so circles and icons fit a non-square cell; it is kept in step with
   * width and height by setDayBounds.
   */
  private var minSide: Float = 0f
  /**
   * Reused by drawDayText for every measurement, and its height is returned to callers.
   */
  private val textBounds = Rect()

  init {
    date = DateProvider.today()
    textPaint = Paint()
    textPaint.textSize = context.spToPx(14F)
    textPaint.isAntiAlias = true

    todayTextPaint = Paint()
    // The "today" label is drawn at 10sp in left-to-right layouts and at 12sp otherwise.
    todayTextPaint.textSize = context.spToPx(if (App.dataStore.isLeftToRight()) 10F else 12F)
    todayTextPaint.isAntiAlias = true

    fillPaint = Paint()
    fillPaint.style = Paint.Style.FILL
  }

  private fun drawBackground(canvas: Canvas, y: MensesDay) {
    // A true value marks the leading edge of a band segment: menses start, week start or month
    // start. The next line marks the trailing edge the same way. Both true gives a circle, only
    // this one gives a start cap, only the next one gives a mirrored cap, and neither gives a
    // full-width fill.
    val prevIsPeriod = y.isMensesStart || date.isFirstDayOfWeek() || date.isFirstDayOfMonth()
    val nextIsPeriod = y.isMensesEnd || date.isLastDayOfWeek() || date.isLastDayOfMonth()
    val colorRes = if (y.type === DayType.PredictionPeriod)
      R.color.colorAccent20
    else
      R.color.colorAccent

    when {
      // Today inside a period, when it is not the last menses day, is drawn in two layers: a light
      // band connecting to the neighbours, then a full-colour circle or cap on top.
      date == DateProvider.today() && !y.isMensesEnd && y.type === DayType.Period -> {
        // Today inside a period: lighter band behind a full-colour circle
        if (prevIsPeriod && !nextIsPeriod) {
          if (App.dataStore.isLeftToRight()) {
            drawRect(canvas, R.drawable.shape_rectangle_solid_accent, leftOffset = 0.5F, colorRes = R.color.colorAccent20)
          } else {
            drawRect(canvas, R.drawable.shape_rectangle_solid_accent, rightInset = 0.5F, colorRes = R.color.colorAccent20)
          }
        } else if (!nextIsPeriod) {
          drawSolidFill(canvas, R.color.colorAccent20)
        }
        if (prevIsPeriod) {
          drawOval(canvas, R.color.colorAccent)
        } else {
          drawRangeCapMirrored(canvas, R.color.colorAccent)
        }
      }
      // (true, true)
      prevIsPeriod && nextIsPeriod -> {
        drawOval(canvas, colorRes)
      }
      // (true, false)
      prevIsPeriod -> {
        drawRangeCap(canvas, colorRes)
      }
      // (false, true)
      nextIsPeriod -> {
        drawRangeCapMirrored(canvas, colorRes)
      }
      // (false, false)
      else -> {
        drawSolidFill(canvas, colorRes)
      }
    }
  }

  private fun drawSolidFill(canvas: Canvas, colorRes: Int, alpha: Float = 1F) {
    drawRect(canvas, R.drawable.shape_rectangle_solid_accent, alpha = alpha, colorRes = colorRes)
  }

  /**
   * Puts the rounded end on the reading-start side: left capsule for left-to-right layouts, right
   * capsule otherwise.
   */
  private fun drawRangeCap(canvas: Canvas, colorRes: Int, alpha: Float = 1F) {
    if (App.dataStore.isLeftToRight()) {
      drawLeftCapsule(canvas, colorRes, alpha)
    } else {
      drawRightCapsule(canvas, colorRes, alpha)
    }
  }

  /**
   * For a 100x80 cell, minSide becomes 80.
   */
  fun setDayBounds(date: LocalDate, left: Float, top: Float, width: Float, height: Float) {
    this.date = date
    this.left = left
    this.top = top
    this.width = width
    this.height = height
    minSide = min(width, height)
  }

  /**
   * Draws a circle with a diameter of 0.8 × minSide, centred in the cell. For left 0, top 0, width
   * 100 and height 80, the bounds are (18, 8, 82, 72). mutate keeps alpha and tint changes off
   * other users of the same drawable resource.
   */
  private fun drawOval(canvas: Canvas, @ColorRes colorRes: Int, alpha: Float = 1F) {
    ContextCompat.getDrawable(context, R.drawable.shape_oval_accent_solid)?.let { drawable ->
      drawable.mutate()?.run {
        val a = (255 * alpha).roundToInt()
        val l = (left + width / 2F - minSide * 0.4).roundToInt()
        val r = (left + width / 2F + minSide * 0.4).roundToInt()
        val t = (top + height / 2F - minSide * 0.4).roundToInt()
        val b = (top + height / 2F + minSide * 0.4).roundToInt()
        setAlpha(a)
        if (this is GradientDrawable) {
          setColor(ContextCompat.getColor(context, colorRes))
        }
        setBounds(l, t, r, b)
        draw(canvas)
      }
    }
  }

  fun drawDay(canvas: Canvas, y: MensesDay?, isChecked: Boolean, showSexLife: Boolean) {
    // Only period and predicted-period days get a background; other types are shown through text
    // colour and icons.
    if (y != null && (y.type === DayType.PredictionPeriod || y.type === DayType.Period)) {
      drawBackground(canvas, y)
    }

    // Text color
    val textColor = when {
      // Unchecked period text is white on the filled background; checked period text uses the
      // accent colour.
      y?.type === DayType.Period -> if (isChecked) R.color.colorAccent else R.color.white
      y?.type === DayType.PredictionPeriod -> R.color.colorAccent
      y?.type === DayType.EasyPregnancy -> R.color.color_easy_pregnancy
      y?.type === DayType.SafetyPeriod -> R.color.color_safety_period
      y?.type === DayType.PredictionOvulationDay -> R.color.color_prediction_ovulation
      else -> R.color.color_calender_normal
    }

    // Draw check sign
    val drawableCheckOrOvulationIcon = if (isChecked) {
      ContextCompat.getDrawable(context, R.drawable.ic_date_check)
    } else if (y?.type === DayType.PredictionOvulationDay) {
      ContextCompat.getDrawable(context, R.drawable.ic_calendar_ovulation_bg)
    } else null
    drawableCheckOrOvulationIcon?.let { drawable ->
      val h = (minSide * 0.8F).roundToInt()
      val w = (drawable.intrinsicWidth / drawable.intrinsicHeight.toFloat() * h).roundToInt()
      val l = ((width - w) / 2.0F + left).roundToInt()
      val t = ((height - h) / 2.0F + top).roundToInt()
      drawable.setBounds(l, t, l + w, t + h)
      drawable.draw(canvas)
    }

    // Draw text
    val textHeight = drawDayText(canvas, ContextCompat.getColor(context, textColor))

    // Draw sex life sign
    if (showSexLife) {
      // The white icon is used only on an unchecked period or predicted-period day; every other
      // case uses the accent icon.
      val sexLifeIcon = if (isChecked || (y?.type !== DayType.Period && y?.type !== DayType.PredictionPeriod)) {
        R.drawable.ic_sex_life_accent
      } else {
        R.drawable.ic_sex_life_white
      }
      val drawable2 = ContextCompat.getDrawable(context, sexLifeIcon)?.apply {
        setBounds(0, 0, dpToPx(context, 6F).toInt(), dpToPx(context, 5.5F).toInt())
      }
      val h = dpToPx(context, 5F).roundToInt()
      val w = dpToPx(context, 4.5F).roundToInt()
      val l = ((width - h) / 2.0F + left + 0.5).roundToInt()
      // Placed below the text: cell centre plus text height, minus 2dp.
      val t = (top + height / 2 + textHeight - dpToPx(context, 2F).roundToInt()).roundToInt()
      drawable2?.setBounds(l, t, l + w, t + h)
      drawable2?.draw(canvas)
    }
  }

  /**
   * Two layers for a 100-wide cell: a square rect over 50..100 and a left-rounded shape over
   * 15..50, so the band starts rounded 15% in from the edge.
   */
  private fun drawLeftCapsule(canvas: Canvas, @ColorRes colorRes: Int, alpha: Float) {
    drawRect(canvas, R.drawable.shape_rectangle_solid_accent, leftOffset = 0.5F, alpha = alpha, colorRes = colorRes)
    drawRect(canvas, R.drawable.shape_left_round_rect_solid_accent, colorRes = colorRes, alpha = alpha, leftOffset = 0.15F, rightInset = 0.5F)
  }

  private fun drawRightCapsule(canvas: Canvas, @ColorRes colorRes: Int, alpha: Float) {
    drawRect(canvas, R.drawable.shape_rectangle_solid_accent, rightInset = 0.5F, alpha = alpha, colorRes = colorRes)
    // Positional arguments are leftOffset 0.5 and rightInset 0.15. For a 100-wide cell this gives
    // a rect over 0..50 and a right-rounded shape over 50..85.
    drawRect(canvas, R.drawable.shape_right_round_rect_solid_accent, 0.5F, 0.15F, alpha, colorRes)
  }

  /**
   * Returns the measured text height, which drawDay uses to place the sex-life icon.
   */
  fun drawDayText(canvas: Canvas, color: Int): Int {
    val text: String
    val paint = if (date == DateProvider.today()) {
      text = getStringRes(R.string.today)
      todayTextPaint
    } else {
      text = intToString(date.dayOfMonth)
      textPaint
    }
    paint.color = color
    paint.getTextBounds(text, 0, text.length, textBounds)
    // Texts containing the digit 1 are nudged left by a small amount, and exactly "1" or "11" by
    // twice that amount.
    val x = if (TextUtils.equals(text, "1") || TextUtils.equals(text, "11")) (left + (width - textBounds.width()) / 2.0f - pxToDp(context, 2F))
    else if (text.contains("1")) (left + (width - textBounds.width()) / 2.0f - pxToDp(context, 1F))
    else (left + (width - textBounds.width()) / 2.0f)
    // The baseline sits half the text height below the cell centre, which roughly centres the
    // glyphs vertically.
    canvas.drawText(text, x, top + height / 2.0F + textBounds.height() / 2.0F, paint)
    return textBounds.height()
  }

  /**
   * A null day gets a grey circle only up to today, so future empty cells have no background. Text
   * on non-period days is grey for future dates and normal for the rest.
   */
  fun drawCell(canvas: Canvas, y: MensesDay?) {
    when {
      y == null -> if (date <= DateProvider.today()) {
        drawEmptyCell(canvas)
      }
      y.type === DayType.PredictionPeriod || y.type === DayType.Period -> {
        drawBackground(canvas, y)
      }
      else -> {
        drawEmptyCell(canvas)
      }
    }

    drawDayText(canvas, y?.let {
      when {
        y.type === DayType.Period -> ContextCompat.getColor(context, R.color.white)
        y.type === DayType.PredictionPeriod -> ContextCompat.getColor(context, R.color.colorAccent)
        else -> if (date > DateProvider.today()) {
          ContextCompat.getColor(context, R.color.color_calender_gray)
        } else {
          ContextCompat.getColor(context, R.color.color_calender_normal)
        }
      }
    } ?: if (date > DateProvider.today()) {
      ContextCompat.getColor(context, R.color.color_calender_gray)
    } else {
      ContextCompat.getColor(context, R.color.color_calender_normal)
    })
  }

  private fun drawEmptyCell(canvas: Canvas) {
    drawOval(canvas, R.color.color_f8)
  }

  /**
   * Both fractions are of the cell width. For example, left 0, width 100 and leftOffset 0.5 span
   * 50..100. Height always covers 10% to 90% of the cell.
   */
  private fun drawRect(
    canvas: Canvas,
    @DrawableRes drawableRes: Int,
    leftOffset: Float = 0F,
    rightInset: Float = 0F,
    alpha: Float = 1F,
    colorRes: Int = -1
  ) {
    ContextCompat.getDrawable(context, drawableRes)?.run {
      mutate()?.run {
        val a = (255 * alpha).roundToInt()
        val l = (this@CalendarDayDrawer.left + width * leftOffset).roundToInt()
        val r = (this@CalendarDayDrawer.left + width - width * rightInset).roundToInt()
        val t = (top + height * 0.1F).roundToInt()
        val b = (top + height * 0.9F).roundToInt()
        setAlpha(a)
        if (this is GradientDrawable) {
          setColor(ContextCompat.getColor(context, colorRes))
        }
        setBounds(l, t, r, b)
        draw(canvas)
      }
    }
  }

  /**
   * Mirror of drawRangeCap: the right capsule in left-to-right layouts and the left capsule
   * otherwise.
   */
  private fun drawRangeCapMirrored(canvas: Canvas, @ColorRes colorRes: Int, alpha: Float = 1F) {
    if (!App.dataStore.isLeftToRight()) {
      drawLeftCapsule(canvas, colorRes, alpha)
    } else {
      drawRightCapsule(canvas, colorRes, alpha)
    }
  }
}
