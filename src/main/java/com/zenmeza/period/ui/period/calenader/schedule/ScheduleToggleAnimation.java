/*
 * A 300 ms Animation with a 1.5-factor deceleration curve that moves a ScheduleLayout2 by calling
 * its dragBy on each animation frame. The LayoutState given at construction sets the direction:
 * OPEN drags by +distance, and any other state drags by -distance.
 */
package com.zenmeza.period.ui.period.calenader.schedule;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class ScheduleToggleAnimation extends Animation {

    private ScheduleLayout2 layout;
    private ScheduleLayout2.LayoutState state;
    private float distance;

    public ScheduleToggleAnimation(ScheduleLayout2 layout, ScheduleLayout2.LayoutState s, float d) {
        this.layout = layout;
        this.state = s;
        distance = d;
        setDuration(300);
        setInterpolator(new DecelerateInterpolator(1.5f));
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (state == ScheduleLayout2.LayoutState.OPEN) {
            // The same fixed amount goes to dragBy on every frame, whatever interpolatedTime is,
            // so the number of frames decides the total passed.
            layout.dragBy(distance);
        } else {
            layout.dragBy(-distance);
        }
    }
}
