/*
 * Custom View that draws one vertical bar together with its value, a day unit, a date and an
 * optional year. onMeasure gives it a fixed width. setChartType chooses the warning thresholds and
 * the cap on bar height, while setValue, setMaxValue and setLocalDate supply what onDraw reads.
 * The bar grows upward from a base line. The value and unit stack above its top, and the date
 * lines sit under the base. Duration charts write a warning inside the bar when the value is out
 * of range.
 */
package com.zenmeza.period.ui.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.meltatec.hayaa.R;

import unnamed.AndroidUtilsKt;
import unnamed.DateFormatter;
import java.time.LocalDate;
import unnamed.ResourceUtils;

import static unnamed.AndroidUtilsKt.dpToPx;
import static unnamed.AndroidUtilsKt.pxToDp;

public class BarView extends View {
    private final Paint valuePaint = new Paint();
    private final Paint unitPaint = new Paint();
    private final Paint barPaint = new Paint();
    private final Paint datePaint = new Paint();
    private final Paint warningPaint = new Paint();
    /**
     * These defaults hold until the setters replace them. barCap limits only the value used for
     * bar height, not the number that is printed.
     */
    private float value = 45;
    private float maxValue = 60;
    private float barCap = 11;
    private String yearLabel;
    private String shortDate;

    /**
     * In onDraw, a value below lowerThreshold or above upperThreshold triggers the warning text.
     */
    private float upperThreshold = 7f;
    private float lowerThreshold = 3f;
    private boolean showYear = true;
    private float yearMargin;
    private float topHeight;
    private float bottomHeight;
    private float leftMargin;
    private float barWidth;
    private int labelColor;
    private int barColor;
    public ChartType chartType;

    public BarView(Context context) {
        this(context, null);
    }

    /**
     * Returns leading plus ascent, the distance from the top of a text line down to its baseline.
     * Callers use it to place text whose top should start at a given y.
     */
    private float getLeadingAscentHeight(Paint paint) {
        final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.leading + Math.abs(fontMetrics.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw the bar
        final float startX = leftMargin;
        final float endX = startX + barWidth;
        // Bar height is the view height minus both reserved strips, scaled by min(barCap, value) /
        // maxValue. For example, an internal chart (cap 75) with value 45, maxValue 60 and 200 px
        // available gives 45 / 60 × 200 = 150 px.
        float valid = (getHeight() - bottomHeight - topHeight);
        final float validBarHeight = valid;
        // The bar's base sits topHeight above the bottom edge, which leaves room for the date
        // lines below it.
        final float offsetY = getHeight() - topHeight;
        final float startY = offsetY - validBarHeight * (Math.min(barCap, value) / maxValue);
        final float endY = offsetY;
        canvas.drawRect(startX, startY, endX, endY, barPaint);
        // warning
        if (value < lowerThreshold || value > upperThreshold) {
            if (chartType == ChartType.duration) {
                final String text = ResourceUtils.getStringRes(R.string.illegal_value);
                final Rect bounds = AndroidUtilsKt.getTextBounds(text, warningPaint);
                // The warning is centred across the bar and its baseline sits one text height plus
                // a small gap under the bar top, so the text appears inside the bar.
                canvas.drawText(text, leftMargin + (barWidth / 2f - bounds.width() / 2), startY + AndroidUtilsKt.pxToDp(getContext(), 2f) + bounds.height(),
                        warningPaint);
            }
        }
        // draw unit label
        String yearText = getDayLabel((int) value);
        float textWidth = unitPaint.measureText(yearText);
        canvas.drawText(yearText, startX + (barWidth - textWidth) / 2f, startY - unitPaint.getFontMetrics().descent,
                unitPaint);
        // draw value
        String valueText = ResourceUtils.intToString((int) value);
        // Values above 365 are shown as "365+", while the bar height keeps following the capped
        // value.
        if (value > 365) {
            valueText = ResourceUtils.intToString(365) + "+";
        }
        textWidth = valuePaint.measureText(valueText);
        // The value sits one full unit-line height above the unit label, so the two texts stack
        // without overlapping.
        canvas.drawText(valueText, startX + (barWidth - textWidth) / 2f, startY - getTextHeight(unitPaint) - valuePaint.getFontMetrics().descent,
                valuePaint);
        // draw date
        textWidth = datePaint.measureText(shortDate);
        // The baseline goes yearMargin plus leading and ascent below the base, so the top of the
        // date text starts yearMargin under the bar.
        canvas.drawText(shortDate, startX + (barWidth - textWidth) / 2f,
                endY + yearMargin + getLeadingAscentHeight(datePaint),
                datePaint);
        if (showYear) {
            textWidth = datePaint.measureText(yearLabel);
            // The year is drawn one full date-line height below the short date, and only while
            // showYear is true.
            canvas.drawText(yearLabel, startX + (barWidth - textWidth) / 2f,
                    endY + yearMargin + getTextHeight(datePaint) + getLeadingAscentHeight(datePaint),
                    datePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is forced to exactly the bar plus equal margins on both sides; the parent's
        // height spec passes through unchanged.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec((int) (leftMargin * 2 + barWidth), MeasureSpec.EXACTLY)
                , heightMeasureSpec);
    }

    public String getDayLabel(int days) {
        // Selects the plural form of R.plurals.day for the count. No format arguments are passed,
        // so the number itself is not inserted.
        return getResources().getQuantityString(R.plurals.day, days);
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        barPaint.setColor(this.barColor);
    }

    public void setChartType(ChartType chartType) {
        this.chartType = chartType;
        // Duration charts use the range 3 to 7 with a height cap of 11. Any other value, including
        // null, uses 16 to 70 with a cap of 75.
        if (this.chartType == ChartType.duration) {
            lowerThreshold = 3;
            upperThreshold = 7;
            barCap = 11;
        } else {
            lowerThreshold = 16;
            upperThreshold = 70;
            barCap = 75;
        }
    }

    public void setLabelTextColor(int labelTextColor) {
        this.labelColor = labelTextColor;
        valuePaint.setColor(labelTextColor);
        unitPaint.setColor(labelTextColor);
    }

    public void setLocalDate(LocalDate localDate) {
        // onDraw measures both strings, so this must run before the view is first drawn.
        yearLabel = DateFormatter.INSTANCE.formatPattern("yyyy", localDate);
        shortDate = DateFormatter.INSTANCE.formatPattern("dd/MM", localDate);
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setShowYear(boolean showYear) {
        this.showYear = showYear;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getTextHeight(Paint paint) {
        final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Full line height is ascent plus descent plus leading, the step used to stack the value
        // above the unit and the year below the date.
        return fontMetrics.descent + Math.abs(fontMetrics.ascent) + fontMetrics.leading;
    }

    public BarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Makes sure the framework calls onDraw for this view.
        setWillNotDraw(false);
        // These layout metrics are set only here. onMeasure and onDraw read them, and no setter
        // changes them.
        yearMargin = pxToDp(context, 5f);
        topHeight = pxToDp(context, 40f);
        bottomHeight = pxToDp(context, 26f);
        leftMargin = pxToDp(context, 6f);
        barWidth = pxToDp(context, 36f);

        labelColor = ContextCompat.getColor(context, R.color.colorAccent);
        // This is the bar colour until setBarColor is called; barPaint takes it at the end of the
        // constructor.
        barColor = 0xFFFFD1D3;
        valuePaint.setColor(labelColor);
        valuePaint.setTextSize(dpToPx(context, 20));
        valuePaint.setAntiAlias(true);
        unitPaint.setColor(labelColor);
        unitPaint.setTextSize(dpToPx(context, 12));
        unitPaint.setAntiAlias(true);
        datePaint.setColor(ContextCompat.getColor(context, R.color.color_33));
        datePaint.setAntiAlias(true);
        datePaint.setTextSize(dpToPx(context, 10));
        warningPaint.setColor(ContextCompat.getColor(context, R.color.white));
        warningPaint.setAntiAlias(true);
        warningPaint.setTextSize(dpToPx(context, 8));

        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(barColor);
    }

    public enum ChartType {
        duration,
        internal;
    }
}
