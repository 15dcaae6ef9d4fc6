/*
 * A grid item that shows a recorded number beside its icon; its view fields are filled by its
 * Butter Knife binding.
 */
package com.zenmeza.period.ui.record;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ResourceUtils;

public class RecordValueItemView extends QuarterWidthRelativeLayout {

  ImageView mIvIcon;
  TextView mTvValue;
  TextView mTvSuffix;
  LinearLayout mLayoutValue;
  LinearLayout mLayoutIcon;
  TextView mTvTitle;

  private Drawable iconDrawable;

  public RecordValueItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Clears the icon's padding and sets FIT_CENTER so the icon fills its box, shows the value row
   * and marks both containers as selected. Nothing in this class turns these states back.
   */
  public void setRecordValue(float value) {
    mIvIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
    mIvIcon.setPadding(0, 0, 0, 0);
    mIvIcon.setImageDrawable(iconDrawable);
    mLayoutValue.setSelected(true);
    mLayoutValue.setVisibility(VISIBLE);
    mTvValue.setText(ResourceUtils.formatFloat(value));
    mLayoutIcon.setSelected(true);
  }
}
