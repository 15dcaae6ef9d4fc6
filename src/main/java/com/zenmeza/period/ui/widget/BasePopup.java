/*
 * Base for popups anchored at the bottom of the screen. The subclass builds the content view in
 * onCreateView, and the constructor wraps it in a focusable, full-width PopupWindow and prepares a
 * dimming overlay. show() adds that overlay to the activity's decor view with a 200 ms fade-in and
 * opens the window at the bottom. Dismissing the window fades the overlay out, and
 * DismissAnimationListener then removes it and clears showing. That flag is shared with the
 * listener, and any event from the record-manager subscription also dismisses the popup.
 */
package com.zenmeza.period.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;
import com.zenmeza.period.base.BaseActivity;

import unnamed.AndroidUtilsKt;

public abstract class BasePopup {
    private PopupWindow.OnDismissListener dismissListener;

    /**
     * The activity must be a BaseActivity, because the subscription below casts it. onCreateView
     * runs here, inside the superclass constructor and before any subclass constructor body or
     * field initializer, so a subclass field set in onCreateView must have no initializer or that
     * value would be overwritten.
     */
    public BasePopup(Activity activity, Bundle params) {
        // Assigned before onCreateView so that subclasses can call getActivity() from it.
        this.activity = activity;
        View contentView = onCreateView(params);
        // The content gets bottom padding equal to the navigation bar height only on API 21, and
        // only when hasNoMenuKey reports true.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP &&
                AndroidUtilsKt.hasNoMenuKey(this.activity)) {
            contentView.setPadding(0, 0, 0, AndroidUtilsKt.getNavigationBarHeight(this.activity));
        }
        dimLayout = new
                FrameLayout(activity);
        dimLayout.setForeground(new ColorDrawable(activity.getResources()
                .getColor(R.color.black_alpha_20)));
        dimLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.popupWindow = new PopupWindow(
                contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setAnimationStyle(R.style.anim_menu_bottom_bar);
        if (Build.VERSION.SDK_INT >= 22) {
            popupWindow.setAttachedInDecor(true);
        }
        // Gives the window a background, even though the bitmap is null.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(
                this.activity.getResources(), (Bitmap) null));
        // Runs on every dismissal path. The external listener is notified before the overlay
        // fade-out starts, and showing stays true until that fade ends.
        popupWindow.setOnDismissListener(() -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(200);
            alphaAnimation.setAnimationListener(new DismissAnimationListener(BasePopup.this));
            dimLayout.startAnimation(alphaAnimation);
        });
        App.getApplicationInstance().getAppComponent().getEventComponent()
                .getRecordManager()
                .subscribe((BaseActivity) activity, aBoolean -> dismiss());
    }

    public final Activity activity;
    public PopupWindow popupWindow;
    public FrameLayout dimLayout;
    public boolean showing = false;

    public Activity getActivity() {
        return activity;
    }

    public void show() {
        // Skips when the activity has no window token yet, because showAtLocation needs an
        // attached window. It also skips while an earlier popup, including its fade-out, is still
        // marked showing.
        if (AndroidUtilsKt.getWindowToken(activity) == null || showing) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity()
                .getWindow().getDecorView().getWindowToken(), 0);
        showing = true;
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(200);
        // setAnimation starts the fade-in the next time the overlay is drawn, which happens after
        // it is added below.
        dimLayout.setAnimation(alphaAnimation);
        ViewGroup decorView = (ViewGroup) activity
                .getWindow().getDecorView();
        // Removing first avoids adding a view that still has the decor view as its parent.
        // removeView does nothing when the overlay is not attached.
        decorView.removeView(dimLayout);
        decorView.addView(dimLayout);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    protected abstract View onCreateView(Bundle params);
}
