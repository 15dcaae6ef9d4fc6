/*
 * ButterKnife binding for ExpandTextView. It finds the content and tip TextViews by id, throwing
 * if either is missing or of the wrong type, and sends tip clicks to onClickExpandTip.
 */
package com.zenmeza.period.ui.recordanalysis;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExpandTextView_ViewBinding implements Unbinder {

    public ExpandTextView_ViewBinding(final ExpandTextView target, View source) {
        target.mTvAnalysisContent = Utils.findRequiredViewAsType(source, R.id.tvAnalysisContent, "field 'mTvAnalysisContent'", TextView.class);
        View expandTipView = Utils.findRequiredView(source, R.id.tvExpandTip, "field 'mTvExpandTip' and method 'onClickExpandTip'");
        target.mTvExpandTip = Utils.castView(expandTipView, R.id.tvExpandTip, "field 'mTvExpandTip'", TextView.class);

        // The debouncing listener drops extra clicks that arrive before its reset is posted to the
        // main thread, so a fast double tap toggles only once.
        expandTipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickExpandTip();
            }
        });
    }

    public void unbind() {
    }
}
