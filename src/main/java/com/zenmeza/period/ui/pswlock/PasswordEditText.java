/*
 * A custom View that draws a row of maxLength cells inside a bordered box, with dividers between
 * the cells and one mask character for each entered digit. It reads no keys itself: callers push
 * input through addDigit, deleteLast and clear, which edit the digits array using count as the
 * next free slot, then request a redraw. When the last cell is filled, the registered listener
 * receives the joined password 200 ms later. Styled attributes can override colors, border and
 * divider sizes, and the cell width is recomputed from the real width on each draw.
 */
package com.zenmeza.period.ui.pswlock;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.meltatec.hayaa.R;

import unnamed.AndroidExtensionsKt;
import unnamed.AndroidUtilsKt;
import unnamed.Styleables;

public class PasswordEditText extends View {

    private int dividerWidth = 1;
    /**
     * Starting cell width, used by onMeasure when the width mode is not EXACTLY; onDraw replaces
     * it with a value derived from the actual width.
     */
    private int cellWidth = (int) AndroidUtilsKt.pxToDp(getContext(), 40);
    /**
     * Number of cells and length of digits; completion fires when count reaches it, and no
     * attribute changes it.
     */
    private int maxLength = 4;
    private int strokeColor = ContextCompat.getColor(getContext(), R.color.color_eb);
    private int strokeWidth = 1;
    private int cornerRadius = 2;
    /**
     * Initialized from strokeColor's default, so dividers match the border unless the styleable
     * gives its own divider color.
     */
    private int dividerColor = strokeColor;
    private Paint paint;
    /**
     * Only this character is drawn, once per stored digit, so the digit values themselves never
     * reach the canvas.
     */
    private static String maskChar = "*";

    /**
     * One slot per cell; a null or empty slot counts as unfilled.
     */
    private String[] digits;
    /**
     * How many slots are filled, which is also the index addDigit writes next; it stays between 0
     * and maxLength.
     */
    private int count;
    private OnPasswordListener listener;
    private int textColor = ContextCompat.getColor(getContext(), R.color.color_66);

    public interface OnPasswordListener {
        void onPasswordComplete(String password);
    }

    public PasswordEditText(Context context) {
        this(context, null);
    }

    /**
     * Each fallback passes the field's current default through AndroidUtilsKt.pxToDp, and
     * dimension results are truncated to int. The TypedArray is recycled at the end and must not
     * be read after that.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.PasswordEditText);
        // Indices into the PasswordEditText styleable
        dividerWidth = (int) typedArray.getDimension(6,
                AndroidUtilsKt.pxToDp(context, dividerWidth));
        strokeWidth = (int) typedArray.getDimension(2,
                AndroidUtilsKt.pxToDp(context, strokeWidth));
        cornerRadius = (int) typedArray.getDimension(1,
                AndroidUtilsKt.pxToDp(context, cornerRadius));

        strokeColor = typedArray.getColor(0, strokeColor);
        dividerColor = typedArray.getColor(5, dividerColor);
        textColor = typedArray.getColor(8, textColor);
        typedArray.recycle();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
        initPaint();
        readAttributes(context, attrs);
        // Allocated after readAttributes, with one slot per cell.
        digits = new String[maxLength];
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    private void drawBorder(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Inset by strokeWidth on every side so the stroke is not clipped at the view's edges.
        RectF boundsF = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        // A radius of exactly 0 gives square corners; any other value is passed as both x and y
        // radius.
        if (cornerRadius == 0) {
            canvas.drawRect(boundsF, paint);
        } else {
            canvas.drawRoundRect(boundsF, cornerRadius, cornerRadius, paint);
        }

    }

    private void drawDividers(Canvas canvas) {
        paint.setStrokeWidth(dividerWidth);
        paint.setColor(dividerColor);
        for (int i = 0; i < maxLength - 1; i++) {
            // Divider i sits after i+1 cells and i+1 dividers: with strokeWidth 1, dividerWidth 1
            // and cellWidth 40, the first (i = 0) is at 1 + 40 + 1 = 42.
            float startX = dividerWidth * (i + 1) + cellWidth * (i + 1) + strokeWidth;
            canvas.drawLine(startX, strokeWidth, startX, getHeight() - strokeWidth, paint);
        }
    }

    private void drawDots(Canvas canvas) {
        // The number of masks comes from the joined password's length, capped by maxLength in the
        // loop.
        int currentLength = getPassword().length();
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(AndroidExtensionsKt.spToPx(getContext(), 38));
        Rect clipBounds = new Rect();
        canvas.getClipBounds(clipBounds);
        int height = clipBounds.height();
        Rect textBounds = new Rect();
        paint.getTextBounds(maskChar, 0, maskChar.length(), textBounds);
        // Centers the glyph vertically: half the clip height plus half the text height, minus the
        // part of the glyph below the baseline.
        float textY = height / 2f + textBounds.height() / 2f - textBounds.bottom;
        for (int i = 0; i < currentLength && i < maxLength; i++) {
            // x is the cell's left edge plus half a cell minus half the glyph: with i = 1,
            // strokeWidth 1, cellWidth 40, dividerWidth 1 and glyph width 20, that is 1 + 40 + 20
            // + 1 - 10 = 52.
            canvas.drawText(maskChar,
                    strokeWidth + cellWidth * i + cellWidth / 2 + dividerWidth * i - textBounds.width() / 2,
                    textY, paint);
        }
    }

    public String getPassword() {
        StringBuilder password = new StringBuilder();
        // Null or empty slots are skipped, so the result holds only the filled digits, in entry
        // order.
        for (String one : digits) {
            if (!TextUtils.isEmpty(one)) {
                password.append(one);
            }
        }
        return password.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division spreads the width left after dividers across the cells: a width of 400
        // with dividerWidth 1 gives (400 - 3) / 4 = 99.
        cellWidth = (getWidth() - dividerWidth * (maxLength - 1)) / maxLength;
        drawBorder(canvas);
        drawDividers(canvas);
        drawDots(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int width = 0;
        int height = 0;

        // Only the width mode is read, and the height spec is ignored. The height is always one
        // cell, so cells come out square.
        switch (widthSpecMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                width = cellWidth * maxLength + dividerWidth * (maxLength - 1);
                height = cellWidth;
                break;

            case MeasureSpec.EXACTLY:
                width = widthSpecSize;
                // A 163-pixel EXACTLY width with dividerWidth 1 gives a height of (163 - 3) / 4 =
                // 40.
                height = (widthSpecSize - dividerWidth * (maxLength - 1)) / maxLength;
                break;
        }
        setMeasuredDimension(width, height);
    }

    public void setOnPasswordListener(OnPasswordListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the digit when it was stored, or null when every cell is already full and the digit
     * is dropped.
     */
    public String addDigit(String digit) {
        if (count < maxLength) {
            digits[count] = digit;
            count++;
            if (count == maxLength && listener != null) {
                // getPassword runs when the delayed callback fires, so a clear or delete within
                // those 200 ms changes what the listener receives.
                postDelayed(() -> listener.onPasswordComplete(getPassword()), 200);
            }
        } else {
            digit = null;
        }
        postInvalidate();
        return digit;
    }

    /**
     * Removes the most recent digit. At count 0 nothing is stored, and count stays 0.
     */
    public void deleteLast() {
        if (count > 0) {
            digits[count - 1] = null;
            count--;
        } else if (count == 0) {
            digits[count] = null;
        }
        postInvalidate();
    }


    /**
     * Empties every slot and resets count, so the next addDigit fills the first cell and
     * completion can fire again.
     */
    public void clear() {
        for (int i = 0; i < digits.length; i++) {
            digits[i] = null;
        }
        count = 0;
        postInvalidate();
    }
}
