/*
 * Finishes a popup's dismissal. When the overlay fade-out ends, it removes the owner's dimming
 * overlay from the decor view and clears showing, which lets show() open the popup again.
 */
package com.zenmeza.period.ui.widget;

import android.view.ViewGroup;
import android.view.animation.Animation;

class DismissAnimationListener implements Animation.AnimationListener {
    final BasePopup owner;

    DismissAnimationListener(BasePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ((ViewGroup) owner.activity.getWindow()
                .getDecorView()).removeView(owner.dimLayout);
        owner.showing = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
