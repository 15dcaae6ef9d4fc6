/*
 * Toolbar whose title goes to its own TextView and whose back and close clicks are forwarded to a
 * single ToolbarListener. The clicks are wired by WebToolbar_ViewBinding. The listener is cleared
 * on detach, so it must be set again if the toolbar is attached anew.
 */
package com.zenmeza.period.ui.widget;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class WebToolbar extends Toolbar {
    private ToolbarListener listener;
    ImageView mIvBack;
    ImageView mIvClose;
    TextView mTvTitle;

    void onClickBack() {
        if (listener != null) {
            listener.onBack();
        }
    }

    void onClickClose() {
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        listener = null;
    }

    public void setOnToolbarListener(ToolbarListener listener) {
        this.listener = listener;
    }

    /**
     * Both setTitle overloads write to mTvTitle instead of the Toolbar's built-in title.
     */
    @Override
    public void setTitle(int resId) {
        mTvTitle.setText(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    protected WebToolbar() {
        super(null);
    }

    public interface ToolbarListener {
        void onClose();

        void onBack();
    }
}
