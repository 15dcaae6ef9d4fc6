package com.zenmeza.period.ui.guide;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;
import com.zenmeza.period.ui.widget.InterceptTouchLayout;

import unnamed.ViewFinder;

/**
 * Binds the six view fields of a BaseDontKnowFragment. The constructor does all of the binding.
 */
public class BaseDontKnowFragment_ViewBinding implements Unbinder {

    /**
     * Each id must match a view of the given type in the fragment's layout. The quoted string
     * names the target field.
     */
    public BaseDontKnowFragment_ViewBinding(BaseDontKnowFragment baseDontKnowFragment, View view) {
        baseDontKnowFragment.mTvQiz = ViewFinder.findRequiredView(view, R.id.tvQiz, "field 'mTvQiz'", TextView.class);
        baseDontKnowFragment.mBtnDontKnow = ViewFinder.findRequiredView(view, R.id.btnDontKnow, "field 'mBtnDontKnow'", AppCompatButton.class);
        baseDontKnowFragment.mIvCheckDontKnow = ViewFinder.findRequiredView(view, R.id.ivCheckDontKnow, "field 'mIvCheckDontKnow'", ImageView.class);
        baseDontKnowFragment.mGuideContent = ViewFinder.findRequiredView(view, R.id.guideContent, "field 'mGuideContent'", FrameLayout.class);
        baseDontKnowFragment.mLayoutWheelPicker = ViewFinder.findRequiredView(view, R.id.layoutWheelPicker, "field 'mLayoutWheelPicker'", InterceptTouchLayout.class);
        baseDontKnowFragment.mGuideContentForeground = ViewFinder.findRequiredView(view, R.id.guideContentForeground, "field 'mGuideContentForeground'", ImageView.class);
    }

    /**
     * Does nothing, so the fragment keeps its view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
