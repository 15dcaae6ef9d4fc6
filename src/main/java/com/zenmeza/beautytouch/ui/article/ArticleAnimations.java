/*
 * Holds one shared interpolator and an integer interpolation helper for animations in this
 * package.
 */
package com.zenmeza.beautytouch.ui.article;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

class ArticleAnimations {
    static final Interpolator INTERPOLATOR;

    static {
        new LinearInterpolator();
        // Only the FastOutSlowIn instance is kept. The other interpolators are constructed and discarded.
        INTERPOLATOR = new FastOutSlowInInterpolator();
        new FastOutLinearInInterpolator();
        new LinearOutSlowInInterpolator();
        new DecelerateInterpolator();
    }

    /**
     * Linear step from a toward b by fraction v, rounded to the nearest int; values of v outside
     * 0..1 extrapolate. Example: a=10, b=30, v=0.25 gives 10 + round(5.0) = 15.
     */
    static int interpolate(int a, int b, float v) {
        return a + Math.round(v * (b - a));
    }
}
