/*
 * Draws a line chart with one column per date. It has horizontal grid lines for each y-axis value,
 * vertical grid lines with day and month labels, a gradient-filled area under a polyline through
 * the dates that have a value, and a marker for the selected date. setData supplies the dates,
 * each date's value and the axis values, then triggers a new measure. setChartLayout supplies the
 * baseline y, the selection and the colours. Drawing reads contentWidth from onMeasure and bottomY
 * from setChartLayout. Columns run right to left unless the app reports a left-to-right layout.
 * Each draw recomputes the selected point's y and may report a derived value to the listener.
 */
package com.zenmeza.period.ui.record;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AndroidExtensionsKt;
import unnamed.AndroidUtilsKt;
import unnamed.DateFormatter;
import java.time.LocalDate;
import unnamed.Styleables;

public class ChartView extends View {
    private int lineColor = 0xffe2e2e2;
    /**
     * Field initialisers run after View's constructor, so getContext() already works here.
     */
    private float lineWidth = AndroidUtilsKt.pxToDp(getContext(), 1);
    private int textColor = 0xff7e7e7e;
    private float textSize = AndroidExtensionsKt.spToPx(getContext(), 10);

    private int lineColor2 = 0xff02bbb7;
    private int gradientStart = 0xffffff;
    private int gradientEnd = 0xffffff;

    /**
     * Column width in pixels; setData and setChartLayout replace it with getInterval(), so a value
     * read from XML lasts only until one of them runs.
     */
    private float interval = AndroidUtilsKt.pxToDp(getContext(), 50);

    /**
     * records orders the columns, valueMap gives each date's value (a date absent from it is a
     * gap), and values lists the y-axis values from bottom to top, with the first and last setting
     * the scale.
     */
    private List<LocalDate> records = new ArrayList<>();
    private List<Integer> values = new ArrayList<>();
    private Map<LocalDate, Float> valueMap = new HashMap<>();
    /**
     * Index into records of the selected column; only negative indexes are rejected.
     */
    private int selectIndex = 0;
    private int contentWidth;
    /**
     * Cached by drawChart so that drawCurve and drawPoints use the same selected y.
     */
    private float selectY;
    private OnSelectValueListener selectListener;

    private Paint linePaint;
    private Paint textPaint;
    private Paint pointPaint;
    /**
     * Baseline y of the plot, from setChartLayout; values.get(0) maps here.
     */
    private float bottomY;
    private float leftX;

    public ChartView(Context context) {
        this(context, null);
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
        textPaint.setStyle(Paint.Style.STROKE);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStrokeWidth(lineWidth);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setColor(lineColor2);
        pointPaint.setStyle(Paint.Style.STROKE);
    }

    private void drawChart(Canvas canvas) {
        // With no records only the grid is drawn.
        if (records.size() <= 0) {
            return;
        }
        // This must run before both draw calls, which read selectY; it also notifies the listener,
        // once per draw.
        selectY = getSelectPoint();
        drawCurve(canvas);
        drawPoints(canvas);
    }

    private void drawPoints(Canvas canvas) {
        float rInternal = AndroidUtilsKt.pxToDp(getContext(), 2);
        float selectRInternal = AndroidUtilsKt.pxToDp(getContext(), 4);
        float rOuter = AndroidUtilsKt.pxToDp(getContext(), 7);
        for (int i = 0; i < records.size(); i++) {
            // There are 7 empty slots, one slot per record, then 7 more, and record i sits at slot
            // 8 + i. With interval 20 and 3 records the width is 360, and record 0 sits 160 px
            // from the left when isLeftToRight holds, otherwise at x 200.
            float x = contentWidth - (7 + (i + 1)) * interval;
            if (App.getApplicationInstance().isLeftToRight()) {
                x = (7 + (i + 1)) * interval;
            }
            float y = getPointY(i);
            // getPointY returns 0 for a date without a value, so gaps get no dot.
            if (y != 0) {
                pointPaint.setStyle(Paint.Style.FILL);
                pointPaint.setColor(lineColor2);
                canvas.drawCircle(x, y, rInternal, pointPaint);
            }
        }
        // The selected marker uses the same column formula as the loop above.
        float x = contentWidth - (7 + (selectIndex + 1)) * interval;
        if (App.getApplicationInstance().isLeftToRight()) {
            x = (7 + (selectIndex + 1)) * interval;
        }
        float y = selectY;
        // No value of its own: a white dot with a grey outline at the derived y.
        if (getPointY(selectIndex) == 0) {
            pointPaint.setStyle(Paint.Style.FILL);
            pointPaint.setColor(0xffffffff);
            canvas.drawCircle(x, y, rInternal, pointPaint);
            pointPaint.setStyle(Paint.Style.STROKE);
            pointPaint.setColor(0xff979797);
            canvas.drawCircle(x, y, rInternal, pointPaint);
        } else {
            // The loop has already set the paint to FILL, since this date has a value, so this
            // draws a coloured disc with a smaller white disc on top.
            pointPaint.setColor(lineColor2);
            canvas.drawCircle(x, y, rOuter, pointPaint);
            pointPaint.setColor(0xffffffff);
            canvas.drawCircle(x, y, selectRInternal, pointPaint);
        }
    }

    private void drawAxis(Canvas canvas) {
        // draw y axis
        float height = bottomY;
        Rect bounds = AndroidUtilsKt.getTextBounds(LineChartView.formatTick(1), textPaint);
        height = height - bounds.height() / 2;
        float interval = height / (values.size() - 1);
        for (int i = 0; i < values.size(); i++) {
            bounds = AndroidUtilsKt.getTextBounds(LineChartView.formatTick(values.get(i)), textPaint);

            float top = bottomY - i * interval + lineWidth / 2;
            canvas.drawLine(leftX, top, contentWidth, top, linePaint);
        }

        // draw x axis
        for (int i = 0; i < records.size() + 14; i++) {
            float itemLeft = contentWidth - (i + 1f) * this.interval;
            if (App.getApplicationInstance().isLeftToRight()) {
                itemLeft = (i + 1f) * this.interval;
            }
            float itemTop = 0;
            // itemTop uses the bounds left from the last y-axis label, or the formatTick(1) bounds
            // when values is empty, so vertical lines stop half that label's height below the top.
            if (bounds != null) {
                itemTop = bounds.height() / 2 + lineWidth / 2;
            }
            canvas.drawLine(itemLeft, bottomY, itemLeft, itemTop, linePaint);

            // Only columns 7 to records.size() + 6 carry dates; column i shows records.get(i - 7),
            // so column 9 shows the third record.
            if (i > 6 && i < records.size() + 7) {
                LocalDate record = records.get(i - 7);

                String label = LineChartView.formatTick(record.getDayOfMonth());
                Rect labelBounds = AndroidUtilsKt.getTextBounds(label, textPaint);
                // The selected date and every first of the month also get a month name along the
                // bottom edge of the view.
                if (i == selectIndex + 7 || record.getDayOfMonth() == 1) {
                    canvas.drawText(label, 0, label.length(), itemLeft - labelBounds.width() / 2,
                            bottomY + lineWidth + AndroidUtilsKt.pxToDp(getContext(), 2) + labelBounds.height(),
                            textPaint);

                    label = formatMonth(record);
                    labelBounds = AndroidUtilsKt.getTextBounds(label, textPaint);
                    canvas.drawText(label, 0, label.length(), itemLeft - labelBounds.width() / 2,
                            getHeight() - AndroidUtilsKt.pxToDp(getContext(), 2), textPaint);
                } else {
                    canvas.drawText(label, 0, label.length(), itemLeft - labelBounds.width() / 2,
                            bottomY + lineWidth + AndroidUtilsKt.pxToDp(getContext(), 2) + labelBounds.height(), textPaint);
                }
            }
        }
    }

    public float getInterval() {
        Rect bounds = AndroidUtilsKt.getTextBounds(LineChartView.formatTick(999), textPaint);
        // Width of the y-axis label column: a three-digit label plus the two paddings and the line
        // width, truncated to whole pixels.
        float width = bounds.width() + (int) AndroidUtilsKt.pxToDp(getContext(), 2) * 2 + lineWidth + (int) AndroidUtilsKt.pxToDp(getContext(), 4);
        width = (int) width;
        float screenWidth = AndroidUtilsKt.getScreenSize(getContext())[0];
        // Fifteen columns fill the rest of the screen width: a screen 1080 wide and a label column
        // of 60 give 68.
        return (screenWidth - width) / 15;
    }

    public int getLinecolor() {
        return lineColor2;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public float getSelectPoint() {
        // Y position of the selected point; when it has no value, it is interpolated from its
        // neighbours and the matching value is reported to the listener
        float x = (selectIndex + 1) * interval;
        float y = 0;

        float preX = 0;
        float preY = 0;

        float nextX = 0;
        float nextY = 0;
        // One pass finds the last valued record before the selection and the first valued record
        // after it.
        for (int i = 0; i < records.size(); i++) {
            float y1 = getPointY(i);

            if (i < selectIndex) {
                if (y1 != 0) {
                    preY = y1;
                    preX = (i + 1) * interval;
                }
            } else if (i == selectIndex) {
                if (y1 != 0) {
                    // A selection with its own value returns here, without calling the listener.
                    return y1;
                }
            } else {
                if (y1 != 0) {
                    nextY = y1;
                    nextX = (i + 1) * interval;
                    break;
                }
            }
        }

        // With no valued record on either side, y and the reported value both stay 0.
        float value = 0;
        if (preY == 0 && nextY != 0) {
            y = nextY;
            // (nextX - interval) / interval gives back the record index: interval 50 and nextX 150
            // give index 2.
            value = getValue(Math.round((nextX - interval) / interval));
        } else if (preY != 0 && nextY == 0) {
            y = preY;
            value = getValue(Math.round((preX - interval) / interval));
        } else if (preY != 0) {
            float dy = preY - nextY;
            float dx = preX - nextX;
            y = preY - dy * preX / dx + x * dy / dx;

            float preValue = getValue(Math.round((preX - interval) / interval));
            float dValue = preValue - getValue(Math.round((nextX - interval) / interval));
            value = x * dValue / dx + (preValue - preX * dValue / dx);
        }
        if (selectListener != null) {
            selectListener.onSelectValue(value);
        }
        return y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawAxis(canvas);
        drawChart(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width ignores the parent's spec and is one column per record plus fifteen, so 10
        // records at interval 60 give 1500.
        contentWidth = (int) ((records.size() + 1 + 14) * interval);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = 0;
        // The height is taken as given only in EXACTLY mode; otherwise a fixed default is used.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = (int) AndroidUtilsKt.pxToDp(getContext(), 400);
        }
        setMeasuredDimension(contentWidth, height);
    }

    public void setLinecolor(int linecolor) {
        this.lineColor2 = linecolor;
        invalidate();
    }

    public void setSelectIndex(int selectIndex) {
        if (selectIndex < 0) {
            return;
        }
        // A larger index than the last record is kept; getSelectPoint then takes the height of the
        // last valued record.
        this.selectIndex = selectIndex;
        invalidate();
    }

    public void setSelectValue(OnSelectValueListener listener) {
        // The listener is called from getSelectPoint during drawing, not when this is set or when
        // the selection changes.
        this.selectListener = listener;
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs, defStyleAttr);
        initPaints();
    }

    private float getValue(int position) {
        // Returns 0 for an index out of range or a date without a value, like getPointY.
        if (position < 0 || position >= records.size() || values.size() <= 0) {
            return 0;
        }
        if (valueMap.get(records.get(position)) == null) {
            return 0;
        }
        return valueMap.get(records.get(position));
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.ChartView, defStyleAttr, 0);

        final int count = a.getIndexCount();

        for (int i = 0; i < count; ++i) {
            int attr = a.getIndex(i);
            // Cases 0 to 5 are indexes into Styleables.ChartView; COMPLEX_UNIT_PX leaves each
            // dimension fallback unchanged.
            switch (attr) {
                case 0:
                    interval = a.getDimension(a.getIndex(i), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                            interval, getResources().getDisplayMetrics()));
                    break;
                case 1:
                    lineColor2 = a.getColor(a.getIndex(i), lineColor2);
                    break;
                case 2:
                    lineColor = a.getColor(a.getIndex(i), lineColor);
                    break;
                case 3:
                    lineWidth = a.getDimension(a.getIndex(i), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                            lineWidth, getResources().getDisplayMetrics()));
                    break;
                case 4:
                    textColor = a.getColor(a.getIndex(i), textColor);
                    break;
                case 5:
                    textSize = a.getDimension(a.getIndex(i), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                            textSize, getResources().getDisplayMetrics()));
                    break;
            }
        }
        // The TypedArray must not be read after recycle.
        a.recycle();
    }

    private void drawCurve(Canvas canvas) {
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setColor(lineColor2);

        Path path = new Path();
        Path path2 = new Path();

        // isSet marks the first valued column, where the line starts and the fill outline rises
        // from the baseline.
        boolean isSet = false;
        float lastX = -1;
        float firstX = 0;
        for (int i = 0; i < records.size(); i++) {
            float x = contentWidth - (7 + (i + 1)) * interval;
            if (App.getApplicationInstance().isLeftToRight()) {
                x = (7 + (i + 1)) * interval;
            }
            float y = getPointY(i);

            // The selected column uses selectY, so the line passes through the marker even when
            // that date has no value.
            if (i == selectIndex) {
                y = selectY;
            }
            if (y != 0) {
                if (!isSet) {
                    isSet = true;

                    path.moveTo(x, y);
                    firstX = x;
                    path2.moveTo(x, bottomY);
                    path2.lineTo(x, y);
                } else {
                    path.lineTo(x, y);

                    path2.lineTo(x, y);
                    lastX = x;
                }
            }
        }

        // lastX stays -1 with fewer than two valued columns, and the fill outline is then not
        // closed along the baseline.
        if (lastX != -1) {
            path2.lineTo(lastX, bottomY);
            path2.lineTo(firstX, bottomY);
        }

        // A vertical gradient from the top of the view to the baseline, mirrored beyond it.
        LinearGradient linearGradient = new LinearGradient(contentWidth / 2, 0, contentWidth / 2, bottomY, gradientStart, gradientEnd, Shader.TileMode.MIRROR);
        pointPaint.setShader(linearGradient);
        pointPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path2, pointPaint);
        pointPaint.setStyle(Paint.Style.STROKE);
        // The shader is cleared so the line stroke uses plain lineColor2.
        pointPaint.setShader(null);
        canvas.drawPath(path, pointPaint);
    }

    private String formatMonth(LocalDate date) {
        return DateFormatter.INSTANCE.formatPattern(getResources().getString(R.string.default_month_format), date);
    }

    public float getPointY(int i) {
        // Returns 0 for an index out of range, an empty axis or a date without a value; 0 is
        // treated everywhere as no point.
        if (i < 0 || i >= records.size() || values.size() <= 0) {
            return 0;
        }
        if (valueMap.get(records.get(i)) == null) {
            return 0;
        }
        Rect bounds = AndroidUtilsKt.getTextBounds(LineChartView.formatTick(values.get(0)), textPaint);

        // values.get(0) lands on bottomY and the last axis value lands half a label height below
        // the top: bottomY 300, a 10 px label, a scale from 30 to 40 and a value of 35 give y
        // 152.5.
        float offset = (bottomY - bounds.height() / 2) * 1f * (valueMap.get(records.get(i)) - values.get(0));
        return bottomY - offset / (values.get(values.size() - 1) - values.get(0));
    }

    public void setData(Map<LocalDate, Float> valueMap, List<LocalDate> records, List<Integer> values) {
        // The map and lists are kept as passed in, so later changes to them by the caller appear
        // on the next draw.
        this.valueMap = valueMap;
        this.records = records;
        this.values = values;
        // This replaces any interval from XML before the new width is measured.
        interval = getInterval();
        // The width follows the record count and interval, so the view is measured again.
        requestLayout();
        invalidate();
    }

    public void setChartLayout(int left, int bottom, int firstVisibleIndex, int lineColor, int gradientStart, int gradientEnd) {
        leftX = 0;
        bottomY = bottom;
        // A negative index keeps the current selection.
        if (firstVisibleIndex >= 0) {
            selectIndex = firstVisibleIndex;
        }
        lineColor2 = lineColor;
        this.gradientStart = gradientStart;
        this.gradientEnd = gradientEnd;
        interval = getInterval();
        invalidate();
    }

    public interface OnSelectValueListener {
        /**
         * Receives the value getSelectPoint derives for a selected date without its own value, or
         * 0 when there is nothing to derive it from.
         */
        void onSelectValue(float result);
    }
}
