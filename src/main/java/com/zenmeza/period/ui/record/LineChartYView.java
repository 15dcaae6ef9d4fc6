/*
 * Draws a vertical chart axis: a line at lineX, one short tick per value spaced evenly up from
 * chartHeight, and each value's label beside its tick. Styling comes from XML attributes that are
 * read once in the constructor and copied into two Paint objects, so later field changes do not
 * reach the paints. onMeasure fixes the width and stores it in measuredWidth; setLayout then uses
 * that width to place the line and stores chartHeight; setValue supplies the labels. Each setter
 * invalidates the view. The app's isLeftToRight flag decides whether the labels go on the left,
 * with the line at the right edge, or on the right, with the line at x 0.
 */
package com.zenmeza.period.ui.record;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zenmeza.period.base.App;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidExtensionsKt;
import unnamed.AndroidUtilsKt;
import unnamed.Styleables;

public class LineChartYView extends View {
  private int lineColor = 0xFF333333;
  /**
   * Field initializers run after View's constructor, so getContext() is already set here, and
   * these defaults survive when an attribute is absent.
   */
  private float lineWidth = AndroidUtilsKt.pxToDp(getContext(), 1);
  private int textColor = 0xFF333333;
  private float textSize = AndroidExtensionsKt.spToPx(getContext(), 12);
  private List<Integer> values = new ArrayList<>();

  private Paint linePaint;
  private Paint textPaint;
  private float lineX;
  private float chartHeight;
  private int measuredWidth;

  public LineChartYView(Context context) {
    this(context, null);
  }

  /**
   * Only the attributes present in the XML are visited, so each default stays unless it is
   * overridden. The dimension fallbacks pass the current value through applyDimension with
   * COMPLEX_UNIT_PX, which returns it unchanged.
   */
  private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
    TypedArray a =
        context.obtainStyledAttributes(attrs, Styleables.LineChartYView, defStyleAttr, 0);
    int n = a.getIndexCount();
    for (int i = 0; i < n; i++) {
      int attr = a.getIndex(i);
      // Attribute indices: 0 line color, 1 line width, 2 text color, 3 text size
      switch (attr) {
        case 0:
          lineColor = a.getColor(attr, lineColor);
          break;
        case 1:
          lineWidth =
              a.getDimension(
                  attr,
                  TypedValue.applyDimension(
                      TypedValue.COMPLEX_UNIT_PX, lineWidth, getResources().getDisplayMetrics()));
          break;
        case 2:
          textColor = a.getColor(attr, textColor);
          break;
        case 3:
          textSize =
              a.getDimension(
                  attr,
                  TypedValue.applyDimension(
                      TypedValue.COMPLEX_UNIT_PX, textSize, getResources().getDisplayMetrics()));
          break;
      }
    }
    a.recycle();
  }

  public LineChartYView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LineChartYView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Attributes must be read before initPaints, because initPaints copies them into the paints.
    readAttributes(context, attrs, defStyleAttr);
    initPaints();
  }

  private void initPaints() {
    linePaint = new Paint();
    linePaint.setAntiAlias(true);
    linePaint.setStrokeWidth(lineWidth);
    linePaint.setStrokeCap(Paint.Cap.ROUND);
    linePaint.setColor(lineColor);
    textPaint = new Paint();
    textPaint.setAntiAlias(true);
    textPaint.setTextSize(textSize);
    textPaint.setStrokeCap(Paint.Cap.ROUND);
    textPaint.setColor(textColor);
    textPaint.setStyle(Paint.Style.FILL);
  }

  @Override protected void onDraw(Canvas canvas) {
    if (App.getApplicationInstance().isLeftToRight()) { //注意：这里是对称图
      drawMirrored(canvas);
    } else { //不对称时
      drawScale(canvas);
    }
  }

  private void drawMirrored(Canvas canvas) {
    float spacing = AndroidUtilsKt.pxToDp(getContext(), 4);

    Rect textBounds = AndroidUtilsKt.getTextBounds(LineChartView.formatTick(1), textPaint);
    // Example: chartHeight 300, a label height of 21 and 6 values give (300 - 10) / 5 = 58,
    // because Rect.height() is an int and the halving truncates. The top tick then sits half a
    // label height below the top, which leaves room for its label. With zero or one value the
    // spacing is 0.
    float spacingY = values.size() > 1
        ? (chartHeight - textBounds.height() / 2) / (values.size() - 1) : 0;
    for (int i = 0; i < values.size(); i++) {
      textPaint.setColor(textColor);
      String text = LineChartView.formatTick(values.get(i));
      textBounds = AndroidUtilsKt.getTextBounds(text, textPaint);
      // Adding half the label height to the baseline centres the text vertically on its tick.
      float y = chartHeight - spacingY * i + textBounds.height() / 2;
      // The label ends one line width, 2 units and one tick length to the left of the line.
      canvas.drawText(text, 0, text.length(), lineX - lineWidth
          - AndroidUtilsKt.pxToDp(getContext(), 2) - textBounds.width() - spacing, y,
          textPaint);
      float y2 = chartHeight - spacingY * i + lineWidth / 2f;
      canvas.drawLine(lineX - spacing, y2, lineX, y2, linePaint);
    }
    {
      // The axis runs from just below half the last measured label's height, plus the line width,
      // down to chartHeight, which puts its top at about the top tick.
      float y = textBounds == null ? 0 : lineWidth + textBounds.height() / 2;
      canvas.drawLine(lineX - lineWidth / 2f, y, lineX - lineWidth / 2f, chartHeight, linePaint);
    }
  }

  private void drawScale(Canvas canvas) {
    float spacing = AndroidUtilsKt.pxToDp(getContext(), 4);

    Rect textBounds = AndroidUtilsKt.getTextBounds(LineChartView.formatTick(1), textPaint);
    float spacingY = values.size() > 1
        ? (chartHeight - textBounds.height() / 2) / (values.size() - 1) : 0;
    for (int i = 0; i < values.size(); i++) {
      textPaint.setColor(textColor);
      String text = LineChartView.formatTick(values.get(i));
      textBounds = AndroidUtilsKt.getTextBounds(text, textPaint);
      float y = chartHeight - spacingY * i + textBounds.height() / 2;
      // Mirror of drawMirrored: the labels and ticks extend to the right of the line instead.
      canvas.drawText(text, 0, text.length(), lineX + lineWidth
          + AndroidUtilsKt.pxToDp(getContext(), 2) + spacing, y, textPaint);
      float y2 = chartHeight - spacingY * i + lineWidth / 2f;
      canvas.drawLine(lineX + spacing, y2, lineX, y2, linePaint);
    }
    {
      float y = textBounds == null ? 0 : lineWidth + textBounds.height() / 2;
      canvas.drawLine(lineX + lineWidth / 2f, y, lineX + lineWidth / 2f, chartHeight, linePaint);
    }
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The width reserves room for the label of 999, plus gaps of 2, 2 and 4 units and the line
    // width; labels wider than that are not measured.
    Rect textBounds = AndroidUtilsKt.getTextBounds(LineChartView.formatTick(999), textPaint);
    float textBoundsWidth = textBounds.width();
    measuredWidth =
        (int) (textBoundsWidth + AndroidUtilsKt.pxToDp(getContext(), 2)
            + AndroidUtilsKt.pxToDp(getContext(), 2) + lineWidth
            + AndroidUtilsKt.pxToDp(getContext(), 4));

    int hMode = MeasureSpec.getMode(heightMeasureSpec);
    int hSize = MeasureSpec.getSize(heightMeasureSpec);
    int measuredHeight;
    if (hMode == MeasureSpec.EXACTLY) {
      measuredHeight = hSize;
    } else {
      // Any mode other than EXACTLY, including AT_MOST, gets a fixed height of 400 units.
      measuredHeight = (int) AndroidUtilsKt.pxToDp(getContext(), 400);
    }

    setMeasuredDimension(measuredWidth, measuredHeight);
  }

  /**
   * onMeasure must have run first, since measuredWidth is 0 until then. With left-side labels, the
   * line is placed half a stroke inside the right edge.
   */
  public void setLayout(float lineOffsetX, float chartHeight) {
    if (App.getApplicationInstance().isLeftToRight()) { //注意：这里是对称图
      lineX = measuredWidth - lineWidth / 2f;
    } else { //不对称时
      lineX = 0;
    }
    this.chartHeight = chartHeight;
    invalidate();
  }

  /**
   * Keeps the caller's list itself, so later changes to it show on the next draw. A null list
   * makes onDraw throw on size().
   */
  public void setValue(List<Integer> values) {
    this.values = values;
    invalidate();
  }
}
