/*
 * Draws a square circular progress indicator. It shows 80 tick marks around the edge, a dashed
 * ring drawable inside them, and either the percentage or a failure message in the centre. Ticks
 * up to the current percent are pink, and the rest are grey; all are grey in the failed state.
 * setProgress is the property that ObjectAnimator drives, and animateTo and animateToZero both run
 * at 2400 ms per 100 points. animateToZero switches the view to the failed state when its
 * animation ends.
 */
package com.zenmeza.period.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.meltatec.hayaa.R;

import unnamed.ResourceUtils;
import unnamed.ViewUtils;

public class CircleProgressView extends View {

    private final Paint ringPaint = new Paint();
    private final RectF ringRect = new RectF();
    private final Paint textPaint = new Paint();
    /**
     * Percent value compared against each tick's position; anything above 100 lights every tick.
     */
    private int progress;
    private String progressText;
    private String percentSign;
    /**
     * Width in pixels of one tick rectangle, not an angle. The edge circumference is π·width, and
     * one of 80 slots is π·width/80, so π·width/240 makes each tick fill a third of its slot.
     */
    private float tickAngle;
    /**
     * Pixels per dp, used to scale the gaps and margins in onDraw.
     */
    private float density;
    private float largeTextSize;
    private float unitTextSize;
    private float failedTextSize;
    private String failedText;
    private Drawable dashDrawable;
    private boolean failed;
    private ObjectAnimator animator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setColor(Color.parseColor("#FF8187"));
        ringPaint.setAntiAlias(true);
        density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        largeTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 50, getResources().getDisplayMetrics());
        unitTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics());
        failedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, getResources().getDisplayMetrics());
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setAntiAlias(true);
        failedText = getContext().getString(R.string.restore_data_failded);
        percentSign = "%";
        dashDrawable = ContextCompat.getDrawable(context, R.drawable.restore_dash_ring);
        // Also fills progressText, so the first onDraw never measures null text.
        setProgress(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        tickAngle = (float) (width * Math.PI / 240);
        // Height is forced to equal the width, which keeps the ring round.
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The tick loop rotates the canvas 80 × 4.5° = 360°, and restore puts back any state the
        // drawing changed.
        canvas.save();

        //圆环
        float ringHeight = getHeight() * 0.08f;
        // One tick, centred horizontally at the top edge, with a height of 8% of the view height.
        ringRect.set(getWidth() / 2.0f - tickAngle / 2.0f, 0, getWidth() / 2.0f + tickAngle / 2.0f, ringHeight);
        for (int tickNo = 0; tickNo < 80; tickNo++) {
            // Tick i is lit when i/80·100 ≤ progress. Example: at progress 50, ticks 0 to 40 are
            // lit, because tick 40 gives exactly 50.
            if (tickNo / 80f * 100f > progress || failed) {
                ringPaint.setColor(Color.parseColor("#D8D8D8"));
            } else {
                ringPaint.setColor(Color.parseColor("#FF8187"));
            }
            // Rotation comes before drawing, so tick 0 lands at 4.5° and tick 79 lands back at the
            // top.
            canvas.rotate(4.5f, canvas.getWidth() / 2.0f, canvas.getHeight() / 2.0f);
            canvas.drawRect(ringRect, ringPaint);
        }

        //圆点
        int dashMargin = (int) (ringHeight + 4 * density);
        dashDrawable.setBounds(dashMargin, dashMargin, getWidth() - dashMargin, getHeight() - dashMargin);
        dashDrawable.draw(canvas);

        //文字
        if (failed) {
            textPaint.setTextSize(failedTextSize);
            // Centres the text block, taking the text size as its height and placing the baseline
            // at top plus size.
            float textTop = (getHeight() - failedTextSize) / 2f;
            float textLeft = (getWidth() - textPaint.measureText(failedText)) / 2f;
            canvas.drawText(failedText, textLeft, textTop + failedTextSize, textPaint);
        } else {
            textPaint.setTextSize(largeTextSize);
            float textHeight = largeTextSize;
            float textWidth = textPaint.measureText(progressText);
            float gap = 2 * density;
            // unitTextSize stands in for the width of the percent sign.
            float totalWidth = textWidth + unitTextSize + gap;

            // Subtracting 8 dp before halving lifts the number 4 dp above true centre.
            float textTop = (getHeight() - textHeight - 8 * density) / 2f;
            float textLeft = (getWidth() - totalWidth) / 2f;
            canvas.drawText(progressText, textLeft, textTop + largeTextSize, textPaint);
            textPaint.setTextSize(unitTextSize);
            // This works out to textLeft + textWidth + 3·gap, with the same baseline as the number
            // so the two line up at the bottom.
            canvas.drawText(percentSign, textLeft + totalWidth - unitTextSize + gap * 2, textTop + largeTextSize, textPaint);
        }
        canvas.restore();
    }

    @Keep
    public void setProgress(int progress) {
        failed = false;
        this.progress = progress;
        this.progressText = ResourceUtils.intToString(this.progress);

        ViewUtils.refresh(this);
    }

    /**
     * Animate the progress to zero along the rings, then show the failed state
     */
    public void animateToZero() {
        // end() jumps a running animation to its final value and fires its end listeners. An
        // earlier animateToZero therefore still sets failed before the new animation starts.
        if (animator != null) {
            if (animator.isStarted()) {
                animator.end();
            }
        }
        // Time scales with the distance to zero: 50% takes 1200 ms, and 0 gives a zero-length
        // animation.
        long duration = (long) (progress / 100.0f * 2400);
        animator = ObjectAnimator.ofInt(this, "progress", progress, 0).setDuration(duration);
        animator.addListener(new CircleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Set only after the animation finishes; the last animated setProgress call has
                // already cleared it.
                failed = true;
                ViewUtils.refresh(CircleProgressView.this);
            }
        });
        animator.start();
    }

    /**
     * Animate the progress to progress
     */
    public void animateTo(int progress, Animator.AnimatorListener listener) {
        if (animator != null) {
            if (animator.isStarted()) {
                animator.end();
            }
        }
        // Example: going from 20 to 80 takes 60/100 × 2400 = 1440 ms.
        long duration = (long) (Math.abs(this.progress - progress) / 100f * 2400);
        animator = ObjectAnimator.ofInt(this, "progress", this.progress, progress).setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
