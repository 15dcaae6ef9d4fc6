/*
 * Connects RecordFeedItemView's four view fields to views in the inflated layout, found by id.
 */
package com.zenmeza.period.ui.record;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import butterknife.internal.Utils;

public class RecordFeedItemView_ViewBinding implements Unbinder {
  public RecordFeedItemView_ViewBinding(RecordFeedItemView target, View source) {
    // Each lookup throws when the id is missing or the view has another type, and the quoted field
    // name goes into that error message.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'mIvIcon'", ImageView.class);
    target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'mIvCheck'", ImageView.class);
    target.mLayoutIcon = Utils.findRequiredViewAsType(source, R.id.layoutIcon, "field 'mLayoutIcon'", FrameLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
