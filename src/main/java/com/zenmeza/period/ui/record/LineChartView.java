/*
 * Composite chart that inflates a horizontally scrolling ChartView, a y-axis view, a ChartLineView
 * that shows labels, and a tip text. setData hands values and dates to the child views, and
 * onLayout sizes them and derives columnWidth, one fifteenth of the screen width left beside the
 * y-axis. When scrolling settles, onScrollStateChange snaps the nearest column to the centre of
 * the chart area and maps it to a date index. If that index lies within the range of dates that
 * have values, it shows that day's label and reports the date to the listener, which otherwise
 * receives null, as it also does while scrolling. Dates sit in columns offset by 8 in
 * left-to-right mode and are mirrored otherwise.
 */
package com.zenmeza.period.ui.record;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AndroidExtensionsKt;
import unnamed.AndroidUtilsKt;
import unnamed.ResourceUtils;
import unnamed.Styleables;
import java.time.LocalDate;

public class LineChartView extends LinearLayout  {
    private ChartView chartView;

    private TextView tipView;

    private ChartLineView lineView;

    private LineChartYView yView;

    /**
     * Field initializers run after the superclass constructor, so getContext() works here.
     * readAttributes may replace both values before initPaint uses textSize.
     */
    private float textSize = AndroidExtensionsKt.spToPx(getContext(), 10);
    private float lineWidth = (int) AndroidUtilsKt.pxToDp(getContext(), 1);

    /**
     * These colours reach ChartView only in onLayout, so setColors takes effect at the next
     * changed layout.
     */
    private int lineColor = 0xFF02BBB7;

    private int highlightColor = 0x00FFFFFF;
    private int labelColor = 0x00FFFFFF;

    /**
     * Set in onLayout: chartWidth is the width given to the y-axis and chartHeight the plotting
     * height.
     */
    private int chartHeight;
    private int chartWidth;
    private int viewHeight;

    /**
     * Index into dates of the initially selected day. scrollToSelected uses it, and getTipIndex
     * uses it as the starting point of its range.
     */
    private int selectIndex;

    /**
     * Width of one date column in pixels; it stays 0 until the first changed layout.
     */
    private float columnWidth;

    private Paint linePaint;

    private Map<LocalDate, Float> values;
    private List<LocalDate> dates;
    private Map<LocalDate, String> labels;
    /**
     * First and last date indices that have a value, recomputed at each idle scroll.
     */
    private int[] tipIndex;

    private OnDayChangeListener dayChangeListener;
    private int valueType = -1;

    public interface OnDayChangeListener {
        void onDayChanged(LocalDate date);
    }

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new ArrayList<>();
        selectIndex = 0;
        columnWidth = 0f;
        setHorizontalGravity(HORIZONTAL);
        // readAttributes must run before initPaint, which copies textSize into linePaint.
        readAttributes(context, attrs, defStyleAttr);
        initPaint();
        initViews(context);
    }

    /**
     * Finds the lowest and highest indices of dates with a non-null value. Both bounds start at
     * selectIndex, so the range always contains it. Example: selectIndex 5 with values at 2 and 9
     * gives [2, 9], while values only at 7 and 8 give [5, 8].
     */
    private int[] getTipIndex() {
        int[] result = new int[2];
        result[0] = selectIndex;
        result[1] = selectIndex;
        if (values == null || dates == null) {
            return result;
        }
        int minIndex = selectIndex;
        int maxIndex = selectIndex;
        for (int i = 0; i < dates.size(); i++) {
            LocalDate date = dates.get(i);
            if (values.get(date) != null) {
                if (minIndex >= i) {
                    minIndex = i;
                }
                if (maxIndex <= i) {
                    maxIndex = i;
                }
            }
        }
        result[0] = minIndex;
        result[1] = maxIndex;
        return result;
    }

    /**
     * Shows the value for dates[index], formatted by valueType (0 as temperature, 1 as weight,
     * anything else plain), together with that day's label from labels. A missing value shows the
     * no-record string. index must be valid in dates.
     */
    private void setTipContent(int index) {
        LocalDate date = null;
        Float value = null;
        String days = null;
        if (values != null && dates != null) {
            date = dates.get(index);
            value = values.get(date);
            days = labels.get(date);
        }
        if (value == null) {
            lineView.setLabels(getResources().getString(R.string.no_record_of_weight_temperature), null);
        } else {
            String valueStr = ResourceUtils.formatFloat(value);
            if (valueType == 0) {
                valueStr = ResourceUtils.getString2(R.string.temperature_format,
                        new Object[]{ResourceUtils.formatFloat(value)});
            } else if (valueType == 1) {
                valueStr = ResourceUtils.getString2(R.string.weight_format,
                        new Object[]{ResourceUtils.formatFloat(value)});
            }
            lineView.setLabels(valueStr, days);
        }
    }

    private void initViews(Context context) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_chart_layout, this, true);
        chartView = itemView.findViewById(R.id.chartview);
        yView = itemView.findViewById(R.id.lineChartYView);
        lineView = itemView.findViewById(R.id.chartLineView);
        tipView = itemView.findViewById(R.id.tvTip);
        // The ChartView's parent must be a ChartHorizontalScrollView; without a parent,
        // onScrollStateChange is never registered.
        ChartHorizontalScrollView scrollView = (ChartHorizontalScrollView) chartView.getParent();
        if (scrollView == null) {
            return;
        }
        scrollView.setScrollViewListener(this::onScrollStateChange);
    }

    private void onScrollStateChange(ChartHorizontalScrollView.ScrollState scrollState) {
        // Any non-idle state clears the selection by reporting null.
        if (scrollState != ChartHorizontalScrollView.ScrollState.IDLE) {
            if (dayChangeListener != null) {
                dayChangeListener.onDayChanged(null);
            }
            return;
        }
        HorizontalScrollView scrollView = (HorizontalScrollView) chartView.getParent();
        float scrollX = scrollView.getScrollX();
        // offsetX is the content x under the middle of the chart area: half the screen width left
        // beside the y-axis, plus the scroll. Example: a 1080 px screen, a 90 px y-axis and
        // scrollX 300 give 495 + 300 = 795. With 66 px columns that is column 12, 3 px in, so the
        // chart snaps back by 3.
        float offsetX = (AndroidUtilsKt.getScreenSize(getContext())[0] - yView.getWidth()) / 2 + scrollX;
        int currIndex = (int) (offsetX / columnWidth);
        float currOffset = (offsetX - currIndex * columnWidth);
        // Column 7 is padding before the first date, so it moves forward to column 8, and column
        // dates.size() + 7 snaps back. Other columns snap to the nearer edge, and currIndex is
        // incremented when the snap moves forward.
        if (currIndex == 7) {
            scrollView.smoothScrollBy((int) (columnWidth - currOffset), 0);
            currIndex++;
        } else if (currIndex == dates.size() + 7) {
            scrollView.smoothScrollBy((int) -currOffset, 0);
        } else {
            if (currOffset < columnWidth / 2) {
                scrollView.smoothScrollBy((int) -currOffset, 0);
            } else {
                scrollView.smoothScrollBy((int) (columnWidth - currOffset), 0);
                currIndex++;
            }
        }

        // Recomputed on every idle, so it follows the latest setData call.
        tipIndex = getTipIndex();
        if (App.getApplicationInstance().isLeftToRight()) {
            // In left-to-right mode column c shows date index c - 8; for example, column 12 is
            // date 4.
            if (currIndex - 7 - 1 >= tipIndex[0] && currIndex - 7 - 1 <= tipIndex[1]) {
                setTipContent(currIndex - 7 - 1);
                notifyDaySelected(currIndex - 7 - 1);
            } else {
                lineView.setLabels(null, null);
                notifyDaySelected(-1);
            }
        } else {
            // Mirrored when isLeftToRight() is false: the index is dates.size() + 7 - currIndex.
            // Example: 30 dates and column 20 give 17. The checks are the tipIndex range in column
            // terms.
            if (currIndex < dates.size() - tipIndex[1] + 7 || currIndex > dates.size() + 7 - tipIndex[0]) {
                lineView.setLabels(null, null);
                notifyDaySelected(-1);
            } else {
                setTipContent((tipIndex[0] + (dates.size() + 7 - tipIndex[0] - currIndex)));
                notifyDaySelected((tipIndex[0] + (dates.size() + 7 - tipIndex[0] - currIndex)));
                return;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Sizes the y-axis from the width of a formatted 999 plus 2, 2 and 4 dp and the line
        // width. The plotting height is the view height minus two text heights, 7 dp and the line
        // width. Both go to the child views, and columnWidth is set so 15 columns fill the rest of
        // the screen width.
        if (changed) {
            getWidth();
            int h = getHeight();
            viewHeight = h;
            float textWidth = ((float) AndroidUtilsKt.getTextBounds(formatTick(999), linePaint).width());

            int tipWidth2 = (int) AndroidUtilsKt.pxToDp(getContext(), 2);
            int tipHeight3 = (int) AndroidUtilsKt.pxToDp(getContext(), 3);
            int tipMargin4 = (int) AndroidUtilsKt.pxToDp(getContext(), 4);
            chartWidth = (int) (textWidth + tipWidth2 + tipWidth2 + lineWidth + tipMargin4);
            float textHeight = AndroidUtilsKt.getTextBounds(formatTick(999), linePaint).height() * 2;
            chartHeight = (int) (h - tipWidth2 * 2 - textHeight - tipHeight3 - lineWidth);

            yView.setLayout(chartWidth, chartHeight);
            chartView.setChartLayout(chartWidth, chartHeight, selectIndex, lineColor, highlightColor, labelColor);
            lineView.setLineTop(chartHeight, lineColor);

            // Example: a 1080 px screen and a chartWidth of 90 give 66 px per column.
            columnWidth = (AndroidUtilsKt.getScreenSize(getContext())[0] - chartWidth) / 15.f;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setOnDayChangeListener(OnDayChangeListener dayChangeListener) {
        this.dayChangeListener = dayChangeListener;
    }

    public void setSelectIndex(int index) {
        selectIndex = index;
    }

    public void setSelectValue(ChartView.OnSelectValueListener selectValue) {
        if (chartView != null) {
            chartView.setSelectValue(selectValue);
        }
    }

    /**
     * Attributes that are not set keep the current field values, because applyDimension with
     * COMPLEX_UNIT_PX returns its input unchanged.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, Styleables.LineChartView, defStyleAttr, 0);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            // Attribute indices within the LineChartView styleable
            switch (index) {
                case 6:
                    textSize = typedArray.getDimension(index, TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_PX, textSize, getResources().getDisplayMetrics()));
                    break;
                case 4:
                    lineWidth = typedArray.getDimension(index, TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_PX, lineWidth, getResources().getDisplayMetrics()));
                    break;
            }
        }
        typedArray.recycle();
    }


    /**
     * Replaces the data shown. values must be non-null, since isEmpty is called on it, and the tip
     * text is visible only when values is empty.
     */
    public void setData(Map<LocalDate, Float> values, List<LocalDate> dates,
                        List<Integer> verticalValues, String tip, Map<LocalDate, String> labels, int valueType) {
        this.values = values;
        this.dates = dates;
        this.labels = labels;
        this.valueType = valueType;
        yView.setValue(verticalValues);
        chartView.setData(values, dates, verticalValues);
        tipView.setText(tip);
        tipView.setVisibility(values.isEmpty() ? VISIBLE : GONE);
    }

    public void setColors(int lineColor, int highlightColor, int labelColor) {
        this.lineColor = lineColor;
        this.highlightColor = highlightColor;
        this.labelColor = labelColor;
    }

    /**
     * Scrolls so the selected date's column starts at the centre of the chart area, then shows its
     * tip. It needs setData first, because dates.size() is read, and a finished layout, because
     * columnWidth is 0 before one. In left-to-right mode the target is columnWidth * (selectIndex
     * + 8) - defaultScrollX, e.g. 66 * 11 - 495 = 231 for selectIndex 3. Otherwise rightScrollX
     * counts dates.size() + 7 - selectIndex columns.
     */
    public void scrollToSelected() {
        if (chartView == null || chartView.getParent() == null) {
            return;
        }
        int defaultScrollX = (AndroidUtilsKt.getScreenSize(getContext())[0] - yView.getWidth()) / 2;
        HorizontalScrollView scrollView = (HorizontalScrollView) chartView.getParent();
        float rightScrollX = (dates.size() + 1 + 14) * columnWidth - columnWidth * (selectIndex + 7 + 1);
        scrollView.scrollTo(Math.abs(
                (int) ((App.getApplicationInstance().isLeftToRight() ? columnWidth * (selectIndex + 7 + 1) : rightScrollX) - defaultScrollX)), 0);
        setTipContent(selectIndex);
    }

    /**
     * -1 is reported as null; any other index must be valid in dates.
     */
    private void notifyDaySelected(int index) {
        if (dayChangeListener != null) {
            dayChangeListener.onDayChanged(index == -1 ? null : dates.get(index));
        }
    }


    private void initPaint() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(textSize);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public static String formatTick(int value) {
        // When isLeftToRight() is true the value is a plain decimal; otherwise
        // ResourceUtils.intToString formats it.
        if (!App.getApplicationInstance().isLeftToRight()) {
            return ResourceUtils.intToString(value);
        }
        return value + "";
    }

}
