/*
 * Gives every Animator.AnimatorListener callback an empty body, so a subclass overrides only the
 * events it handles and ignores the rest.
 */
package com.zenmeza.period.ui.widget;

import android.animation.Animator;

/** An Animator listener whose callbacks do nothing unless overridden. */
public abstract class CircleAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
