/*
 * Looks up six views by id inside an inflated page and assigns them to the matching fields of a
 * BaseDontKnowFragment. It uses Butter Knife's findRequiredViewAsType, which fails if an id is
 * absent or the view has another type, and the quoted field name goes into that error message.
 */
package com.zenmeza.period.ui.guide;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;
import com.zenmeza.period.ui.widget.InterceptTouchLayout;

import butterknife.internal.Utils;

public class BaseDontKnowFragment_ViewBinding implements Unbinder {

    /**
     * All binding happens in this constructor, so it must be called after the layout holding these
     * ids has been inflated. Each lookup is independent of the others, so their order does not
     * matter.
     */
    public BaseDontKnowFragment_ViewBinding(BaseDontKnowFragment baseDontKnowFragment, View view) {
        baseDontKnowFragment.mTvQiz = Utils.findRequiredViewAsType(view, R.id.tvQiz, "field 'mTvQiz'", TextView.class);
        baseDontKnowFragment.mBtnDontKnow = Utils.findRequiredViewAsType(view, R.id.btnDontKnow, "field 'mBtnDontKnow'", AppCompatButton.class);
        baseDontKnowFragment.mIvCheckDontKnow = Utils.findRequiredViewAsType(view, R.id.ivCheckDontKnow, "field 'mIvCheckDontKnow'", ImageView.class);
        baseDontKnowFragment.mGuideContent = Utils.findRequiredViewAsType(view, R.id.guideContent, "field 'mGuideContent'", FrameLayout.class);
        baseDontKnowFragment.mLayoutWheelPicker = Utils.findRequiredViewAsType(view, R.id.layoutWheelPicker, "field 'mLayoutWheelPicker'", InterceptTouchLayout.class);
        baseDontKnowFragment.mGuideContentForeground = Utils.findRequiredViewAsType(view, R.id.guideContentForeground, "field 'mGuideContentForeground'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
