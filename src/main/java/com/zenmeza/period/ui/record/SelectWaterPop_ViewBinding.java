/*
 * Connects the eight views that SelectWaterPop uses to ids in the popup layout. ButterKnife.bind
 * in onCreateView must therefore run before any of these views is used.
 */
package com.zenmeza.period.ui.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import butterknife.internal.Utils;

public class SelectWaterPop_ViewBinding implements Unbinder {
  public SelectWaterPop_ViewBinding(SelectWaterPop target, View source) {
    // Each required lookup throws if the id is absent or the view is not of the given class, and
    // the quoted field name appears in that message. The add and reduce controls are ImageViews,
    // so their clicks are set on images.
    target.mTvCancelSelect = Utils.findRequiredViewAsType(source, R.id.tvCancelSelect, "field 'mTvCancelSelect'", TextView.class);
    target.mTvConfirmSelect = Utils.findRequiredViewAsType(source, R.id.tvConfirmSelect, "field 'mTvConfirmSelect'", TextView.class);
    target.mTvPickedValue = Utils.findRequiredViewAsType(source, R.id.tvPickedValue, "field 'mTvPickedValue'", TextView.class);
    target.mTvWaterCup = Utils.findRequiredViewAsType(source, R.id.tvWaterCup, "field 'mTvWaterCup'", TextView.class);
    target.mPbWater = Utils.findRequiredViewAsType(source, R.id.pbWater, "field 'mPbWater'", ProgressBar.class);
    target.mIvReduceWater = Utils.findRequiredViewAsType(source, R.id.ivReduceWater, "field 'mIvReduceWater'", ImageView.class);
    target.mIvAddWater = Utils.findRequiredViewAsType(source, R.id.ivAddWater, "field 'mIvAddWater'", ImageView.class);
    target.mIvWaterCup = Utils.findRequiredViewAsType(source, R.id.ivWaterCup, "field 'mIvWaterCup'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
