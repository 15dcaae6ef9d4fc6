/*
 * Base for guide pages that ask a question with a "don't know" option. Its view fields are filled
 * by BaseDontKnowFragment_ViewBinding and stay null until that binding runs.
 */
package com.zenmeza.period.ui.guide;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.zenmeza.period.ui.widget.InterceptTouchLayout;

public abstract class BaseDontKnowFragment extends BaseGuideFragment {

    // Bound by BaseDontKnowFragment_ViewBinding.
    TextView mTvQiz;

    AppCompatButton mBtnDontKnow;

    ImageView mIvCheckDontKnow;

    FrameLayout mGuideContent;

    InterceptTouchLayout mLayoutWheelPicker;

    ImageView mGuideContentForeground;

}
