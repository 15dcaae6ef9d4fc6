/*
 * Draws a vertical dashed line at the horizontal centre of the view and a filled bubble that hangs
 * from it with one or two centred text labels. The line runs from the y given to setLineTop to a
 * point just below the top edge. Line colour, line width and text size come from XML attributes
 * first. setLineTop and setLabels later change the line's end, its colour and the texts, then
 * request a redraw. onDraw sets up the shared linePaint again on every pass, because drawBubble
 * switches it to fill style, a text size and white for the bubble.
 */
package com.zenmeza.period.ui.record;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.meltatec.hayaa.R;

import unnamed.AndroidExtensionsKt;
import unnamed.AndroidUtilsKt;
import unnamed.Styleables;

public class ChartLineView extends View {
    /**
     * Field initialisers run after View's constructor, so getContext() is already usable here;
     * these defaults hold unless readAttributes finds the matching attribute.
     */
    private int lineColor = 0xffe2e2e2;
    private float lineWidth = AndroidUtilsKt.pxToDp(getContext(), 1);
    private float textSize = AndroidExtensionsKt.spToPx(getContext(), 10);
    private String topLabel;
    private String bottomLabel;

    private Paint textPaint;
    private Paint linePaint;
    /**
     * Y of the line's lower end; it stays 0 until setLineTop is called.
     */
    private float lineTop;

    public ChartLineView(Context context) {
        this(context, null);
    }

    private void initPaints() {
        // textPaint is only used to measure a tick label in onDraw; its text size sets how far the
        // line stops below the top.
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setStyle(Paint.Style.STROKE);

        // linePaint is configured in onDraw rather than here, since drawBubble changes its style,
        // colour and text size on each pass.
        linePaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // reset returns the paint to defaults, dropping the text size drawBubble set on the
        // previous pass, before the line settings are applied.
        linePaint.reset();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.STROKE);
        // Dashes are 5 px on and 5 px off, starting 1 px into the pattern.
        DashPathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        linePaint.setPathEffect(effects);

        // Integer division, so a width of 41 puts the line at x 20.
        float left = getWidth() / 2;
        Rect bounds = AndroidUtilsKt.getTextBounds(LineChartView.formatTick(1), textPaint);
        // The upper end sits half a tick label's height plus one line width below the top: a label
        // 12 px high and a width of 2 give y 8.
        float bottom = bounds.height() / 2 + lineWidth;

        Path linePath = new Path();
        linePath.moveTo(left, lineTop);
        linePath.lineTo(left, bottom);
        canvas.drawPath(linePath, linePaint);
        // The bubble's top edge is one eighteenth of the way from that end towards lineTop: an end
        // of 10 and a lineTop of 190 give y 20.
        drawBubble(canvas, left, bottom + (lineTop - bottom) / 18, topLabel, bottomLabel);
    }

    public ChartLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs, defStyleAttr);
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.ChartLineView, defStyleAttr, 0);

        final int count = a.getIndexCount();
        for (int i = 0; i < count; ++i) {
            int attr = a.getIndex(i);
            // Cases 0 to 2 are indexes into Styleables.ChartLineView; attributes without a case
            // are skipped.
            switch (attr) {
                case 0:
                    lineColor = a.getColor(a.getIndex(i), lineColor);
                    break;
                case 1:
                    // applyDimension with COMPLEX_UNIT_PX returns its value unchanged, so the
                    // fallback is the current default.
                    lineWidth = a.getDimension(a.getIndex(i), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                            lineWidth, getResources().getDisplayMetrics()));
                    break;
                case 2:
                    textSize = a.getDimension(a.getIndex(i), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                            textSize, getResources().getDisplayMetrics()));
                    break;
            }
        }
        // The TypedArray must not be read after recycle.
        a.recycle();
    }

    /**
     * Draws a bubble below the given point with one or two lines of text.
     */
    private void drawBubble(Canvas canvas, float px, float py, String topText, String bottomText) {
        // A null or empty top label means no bubble at all, even when a bottom label is set.
        if (TextUtils.isEmpty(topText)) {
            return;
        }
        linePaint.setTextSize(AndroidExtensionsKt.spToPx(getContext(), 10));
        linePaint.setStyle(Paint.Style.FILL);

        float arrowWidth = px;
        float arrowHeight = py;

        // The size comes from a fixed string resource and a four-digit tick label, not from the
        // texts drawn, so every bubble has the same size whatever it says.
        String maxWidthText = getResources().getString(R.string.who_rule_of_bmi_title_6);
        Rect titleBounds = AndroidUtilsKt.getTextBounds(maxWidthText, linePaint);
        Rect valueBounds = AndroidUtilsKt.getTextBounds(LineChartView.formatTick(9999), linePaint);
        float bubblePadding = AndroidUtilsKt.pxToDp(getContext(), 3);
        float bubbleWidth = Math.max(titleBounds.width(), valueBounds.width());
        // Both text heights plus five paddings: heights 12 and 12 with padding 3 give 39.
        float bubbleHeight = titleBounds.height() + valueBounds.height() + bubblePadding * 2 * 2 + bubblePadding;

        Path path = new Path();
        // A rectangle whose top edge is centred on (px, py) and hangs below it, two paddings wider
        // than the wider text; the outline starts and ends at that point.
        path.moveTo(arrowWidth, arrowHeight);
        path.lineTo(arrowWidth - (bubbleWidth + bubblePadding * 2) / 2, arrowHeight);
        path.lineTo(arrowWidth - (bubbleWidth + bubblePadding * 2) / 2, arrowHeight + bubbleHeight);
        path.lineTo(arrowWidth + (bubbleWidth + bubblePadding * 2) / 2, arrowHeight + bubbleHeight);
        path.lineTo(arrowWidth + (bubbleWidth + bubblePadding * 2) / 2, arrowHeight);
        path.lineTo(arrowWidth, arrowHeight);
        canvas.drawPath(path, linePaint);

        // The white stays on linePaint until the next onDraw resets it.
        linePaint.setColor(0xffffffff);
        Rect bounds = AndroidUtilsKt.getTextBounds(topText, linePaint);
        if (TextUtils.isEmpty(bottomText)) {
            // With one label, the baseline is set so the text is centred vertically in the bubble.
            canvas.drawText(topText, arrowWidth - bounds.width() / 2,
                    py + bubbleHeight / 2 + bounds.height() / 2, linePaint);
        } else {
            // With two labels, the top baseline is two paddings plus the text height below the
            // bubble's top, and the bottom baseline is two paddings above its bottom.
            canvas.drawText(topText, arrowWidth - bounds.width() / 2,
                    py + bubblePadding * 2 + bounds.height(), linePaint);

            Rect bounds2 = AndroidUtilsKt.getTextBounds(bottomText, linePaint);
            canvas.drawText(bottomText, arrowWidth - bounds2.width() / 2,
                    py + bubbleHeight - bubblePadding * 2, linePaint);
        }
    }

    public void setLineTop(int lineTop, int color) {
        this.lineTop = lineTop;
        this.lineColor = color;
        invalidate();
    }

    public void setLabels(String top, String bottom) {
        topLabel = top;
        bottomLabel = bottom;
        invalidate();
    }
}
