/*
 * Divides its area between a y axis it paints itself and one horizontal RecyclerView created in
 * the constructor. onMeasure and onLayout both set aside the same strip of axisOffset + labelWidth
 * + strokeWidth for the axis, and the recycler gets the rest. The axis range and row count come
 * from the setters and are read on every draw. Bars come from the adapter passed to setAdapter,
 * and scrollToLatest relies on the LinearLayoutManager installed at construction.
 */
package com.zenmeza.period.ui.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;

import unnamed.ResourceUtils;

import static unnamed.AndroidUtilsKt.dpToPx;
import static unnamed.AndroidUtilsKt.pxToDp;

/**
 * ViewGroup that draws a y axis with grid lines and hosts a horizontal RecyclerView of bars beside
 * it. isLeftToRight() decides whether the axis sits on the left or the right, and onLayout follows
 * the same choice.
 */
public class BaseChartView extends ViewGroup {
    private final Paint axisPaint = new Paint();
    private final Paint gridPaint = new Paint();
    private final Paint labelPaint = new Paint();
    private float labelWidth;
    private float axisOffset;
    private float textPadding;
    private float topMargin;
    private float bottomMargin;
    private float strokeWidth;
    private int unitLabelRes;
    /**
     * The axis runs from minAxisYValue toward maxAxisYValue in axisYCount rows; by default that is
     * 0 to 12 in 6 rows.
     */
    private int minAxisYValue = 0;
    private int maxAxisYValue = 12;
    private int axisYCount = 6;
    private RecyclerView recyclerView;

    public BaseChartView(Context context) {
        this(context, null);
    }

    private String getUnitLabel() {
        // Quantity 1 selects the singular form of the unit plural, which is printed once above the
        // axis.
        return ResourceUtils.getQuantityString(unitLabelRes, 1);
    }

    public int getMaxAxisYValue() {
        return maxAxisYValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layout direction is read on every draw, so the axis side follows App's current
        // setting.
        boolean isLeftToRight = App.getApplicationInstance().isLeftToRight();
        // Left to right, the axis sits just past the label column plus axisOffset. Right to left,
        // it sits the same distance in from the right edge.
        final float axisX = isLeftToRight ? labelWidth + axisOffset : getWidth() - (labelWidth + axisOffset);
        final float axisStartY = topMargin;
        final float axisEndY = getHeight() - bottomMargin;
        // draw axis y line
        canvas.drawLine(axisX, axisStartY, axisX, axisEndY, axisPaint);

        // draw unit label
        float textWidth = labelPaint.measureText(getUnitLabel());
        // Left to right, the text is right-aligned to the end of the label column. Right to left,
        // it starts one axisOffset past the axis.
        float offsetUnitLabelStart = isLeftToRight ? labelWidth - textWidth : axisX + axisOffset;
        canvas.drawText(getUnitLabel(),
                offsetUnitLabelStart,
                axisStartY - axisPaint.getTextSize(),
                labelPaint);

        final int totalRows = axisYCount;
        // The rows split the axis span evenly. startY advances before each draw, so the first line
        // is at topMargin + offsetY and the last lands on axisEndY; no grid line is drawn at
        // topMargin itself.
        float offsetY = (axisEndY - axisStartY) / totalRows;
        float startY = topMargin;
        // The division happens in ints before widening, so max 10 with 6 rows gives a step of 1,
        // not 1.67. axisYCount must be nonzero, or this throws ArithmeticException.
        float increaseStep = (maxAxisYValue - minAxisYValue) / axisYCount;
        // Each tick reaches half an axisOffset toward the labels: left of the axis in
        // left-to-right layouts and right of it otherwise.
        float startTickStartX = isLeftToRight ? axisX - axisOffset / 2f : axisX;
        float startTickEndX = isLeftToRight ? axisX + 0 : axisX + axisOffset / 2f;
        // Grid lines run from the axis to the far edge on the bar side.
        float startGridX = isLeftToRight ? axisX + 0 : 0;
        float endGridX = isLeftToRight ? getWidth() : axisX;
        // Counting down puts the highest label on the top row. With the defaults (step 2) the
        // labels read 10, 8, 6, 4, 2, 0 from top to bottom, and 12 is never printed.
        for (int i = axisYCount - 1; i >= 0; i--) {
            startY += offsetY;
            // In the layout editor preview, the label is built by plain concatenation instead of
            // going through ResourceUtils.
            String text = isInEditMode() ? "" + (int) (minAxisYValue + i * increaseStep)
                    : ResourceUtils.intToString((int) (minAxisYValue + i * increaseStep));
            // draw grid
            canvas.drawLine(startGridX, startY, endGridX, startY, gridPaint);
            // draw tick on the y axis
            canvas.drawLine(startTickStartX, startY, startTickEndX, startY, axisPaint);
            // draw text
            float textWidthLabel = labelPaint.measureText(text);
            float offsetLabelStart = isLeftToRight ? labelWidth - textWidthLabel : axisX + axisOffset;
            // Shifting the baseline down by half of axisPaint's text size roughly centres each
            // label on its line.
            canvas.drawText(text, offsetLabelStart, startY + axisPaint.getTextSize() / 2f, labelPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The recycler is repositioned only when this view's bounds change. Coordinates are
        // relative to this view, so r - l is its own width.
        if (changed) {
            if (App.getApplicationInstance().isLeftToRight()) {
                recyclerView.layout((int) (axisOffset + labelWidth + strokeWidth),
                        0,
                        r - l,
                        getHeight());
            } else {
                recyclerView.layout(0,
                        0,
                        (int) (r - l - (axisOffset + labelWidth + strokeWidth)),
                        getHeight());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // This subtracts the same strip as onLayout, so the recycler's measured width matches the
        // width it is laid out with.
        int wanValidWidth = (int) (width - axisOffset - labelWidth - strokeWidth);
        recyclerView.measure(MeasureSpec.makeMeasureSpec(wanValidWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // Notifying right after attaching forces the new adapter to bind all of its items.
        adapter.notifyDataSetChanged();
    }

    public void setAxisYCount(int axisYCount) {
        this.axisYCount = axisYCount;
    }

    public void setMaxAxisYValue(int maxAxisYValue) {
        this.maxAxisYValue = maxAxisYValue;
    }

    public void setMinAxisYValue(int minAxisYValue) {
        this.minAxisYValue = minAxisYValue;
    }

    /**
     * Scroll to the latest data / bar item
     */
    public void scrollToLatest() {
        ((LinearLayoutManager) recyclerView.getLayoutManager())
                .scrollToPositionWithOffset(recyclerView.getAdapter().getItemCount() - 1, 0);
    }

    public BaseChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        strokeWidth = pxToDp(context, 1f);

        axisPaint.setColor(ContextCompat.getColor(context, R.color.color_99));
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(strokeWidth);
        gridPaint.setColor(ContextCompat.getColor(context, R.color.color_f0));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(strokeWidth);

        labelPaint.setAntiAlias(true);
        labelPaint.setColor(ContextCompat.getColor(context, R.color.color_33));
        labelPaint.setTextSize(dpToPx(context, 12));
        textPadding = pxToDp(context, 12f);

        // Sizing the label column to "999" plus padding lets labels of up to three digits fit
        // beside the axis.
        labelWidth = labelPaint.measureText("999") + textPadding;
        axisOffset = pxToDp(context, 10);
        topMargin = pxToDp(context, 26f);
        bottomMargin = pxToDp(context, 40f);
        unitLabelRes = R.plurals.day;

        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.setHorizontalFadingEdgeEnabled(false);
        // Padding at both ends, combined with clipToPadding false, lets bars scroll through the
        // padding instead of being cut off at it.
        int padding = (int) pxToDp(context, 6f);
        recyclerView.setPadding(padding, 0, padding, 0);
        recyclerView.setClipToPadding(false);
        // A horizontal LinearLayoutManager lays the bars side by side; scrollToLatest casts back
        // to this type.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // The recycler is the only child, and onMeasure and onLayout size and place only it.
        addView(recyclerView);
    }
}
