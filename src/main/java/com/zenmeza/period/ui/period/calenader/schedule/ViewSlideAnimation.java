/*
 * A 200 ms decelerating Animation that slides a View vertically by offset pixels, starting from
 * the Y the view had when the animation was constructed.
 */
package com.zenmeza.period.ui.period.calenader.schedule;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class ViewSlideAnimation extends Animation {
    private View target;
    private int offset;
    private float startY;

    public ViewSlideAnimation(View target, int offset) {
        this.target = target;
        this.offset = offset;
        setDuration(200);
        setInterpolator(new DecelerateInterpolator(1.5f));
        // Y is read in the constructor, so if the view moves before the animation starts, the
        // slide still starts from this older position.
        startY = target.getY();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // The position is set absolutely from startY on each frame: with startY 100 and offset 50,
        // interpolatedTime 0.5 gives 125 and 1.0 gives 150.
        target.setY(startY + interpolatedTime * offset);
    }
}
