/*
 * Draws a rectangle filled with the black_alpha_80 colour over the whole view and punches a
 * see-through rectangle out of its centre. The hole's width and height come from two styled
 * dimension attributes, read once in the constructor, each with a fallback computed by
 * AndroidUtilsKt.pxToDp. onDraw draws a full-size filled bitmap into an offscreen layer. It then
 * draws a hole-sized bitmap with DST_OUT so the layer's pixels under it are erased, and restores
 * the layer to composite the result.
 */
package com.zenmeza.period.ui.ovulationpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.meltatec.hayaa.R;

import unnamed.AndroidUtilsKt;
import unnamed.CrashReporter;
import unnamed.Styleables;

public class HollowView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int hollowWidth;
    private int hollowHeight;

    public HollowView(Context context) {
        this(context, null);
    }

    public HollowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The fallbacks apply only when the layout leaves the attribute unset.
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, Styleables.HollowView, defStyleAttr, 0);
        // Index 1 holds the hollow width, index 0 the hollow height.
        this.hollowWidth =
                typedArray.getDimensionPixelSize(
                        1,
                        (int) AndroidUtilsKt.pxToDp(context, 312));
        this.hollowHeight =
                typedArray.getDimensionPixelSize(
                        0,
                        (int) AndroidUtilsKt.pxToDp(context, 40));
        // Recycling hands the TypedArray back to the framework, so it must come after both reads.
        typedArray.recycle();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {

        // Everything drawn until restoreToCount goes into this offscreen layer, so DST_OUT erases
        // only the overlay's pixels and not what lies behind the view.
        int sc =
                canvas.saveLayer(
                        0,
                        0,
                        getWidth(),
                        getHeight(),
                        paint,
                        Canvas.ALL_SAVE_FLAG);

        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.transparent));

        // A new bitmap is allocated on every draw and recycled right after use; a null result
        // means allocation failed and was already reported, so that step is skipped.
        Bitmap mask = createOverlayBitmap(getWidth(), getHeight());
        if (mask != null) {
            canvas.drawBitmap(mask, 0, 0, paint);
            mask.recycle();
        }

        // Cut a transparent hole out of the centre of the overlay.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        Bitmap hollow = createOverlayBitmap(this.hollowWidth, this.hollowHeight);
        if (hollow != null) {
            // Integer division centres the hole: a 1080x1920 view with a 312x40 hole gives left
            // 540-156=384 and top 960-20=940.
            canvas.drawBitmap(
                    hollow,
                    getWidth() / 2 - hollowWidth / 2,
                    getHeight() / 2 - hollowHeight / 2,
                    paint);
            hollow.recycle();
        }

        // paint is shared, so the xfermode must be cleared here; otherwise the next draw's
        // createOverlayBitmap and mask drawing would erase instead of fill.
        paint.setXfermode(null);

        canvas.restoreToCount(sc);
    }

    /**
     * Allocates a width x height RGB_565 bitmap and fills it using the shared paint, which leaves
     * black_alpha_80 set as paint's colour. Any Throwable, such as an OutOfMemoryError or the
     * exception for a zero width or height, goes to CrashReporter and yields null.
     */
    private Bitmap createOverlayBitmap(int width, int height) {
        try {
            Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(target);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.black_alpha_80));
            canvas.drawRect(0, 0, width, height, paint);
            return target;
        } catch (Throwable e) {
            CrashReporter.report(e);
            return null;
        }
    }
}
