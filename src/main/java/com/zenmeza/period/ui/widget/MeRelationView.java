/*
 * Row view with a title, a count and an icon, whose fields are filled by
 * MeRelationView_ViewBinding. It shows either the icon or the count, never both at once.
 */
package com.zenmeza.period.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import unnamed.BuildConfig;
import unnamed.ResourceUtils;

public class MeRelationView extends LinearLayout {
    TextView mTvTitle;
    TextView mTvCount;
    ImageView mIvIcon;

    public void setIvIconVisible(boolean isVisible) {
        // INVISIBLE keeps the hidden view's space, so the row does not shift when switching.
        mIvIcon.setVisibility(isVisible ? View.VISIBLE : INVISIBLE);
        mTvCount.setVisibility(isVisible ? INVISIBLE : View.VISIBLE);
    }

    public void setTextColor(@ColorInt int color) {
        mTvCount.setTextColor(color);
        mTvTitle.setTextColor(color);
    }

    public void setTvCount(int count) {
        // Caps the shown number at 999 in debug builds and 99 otherwise. Example: 150 shows "99+"
        // in a release build.
        int maxCount = BuildConfig.DEBUG ? 999 : 99;
        mTvCount.setText(count > maxCount ? ResourceUtils.intToString(maxCount) + "+" : ResourceUtils.intToString(count));
    }

    protected MeRelationView() {
        super(null);
    }
}
