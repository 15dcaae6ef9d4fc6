/*
 * Connects RecordValueItemView's six view fields to views in the source layout, found by id.
 */
package com.zenmeza.period.ui.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import butterknife.internal.Utils;

public class RecordValueItemView_ViewBinding implements Unbinder {
  public RecordValueItemView_ViewBinding(RecordValueItemView target, View source) {
    // A missing id or a view of another class makes the lookup throw with the quoted field name.
    // Both containers are cast to LinearLayout, so the layout must use that type for them.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'mIvIcon'", ImageView.class);
    target.mTvValue = Utils.findRequiredViewAsType(source, R.id.tvValue, "field 'mTvValue'", TextView.class);
    target.mTvSuffix = Utils.findRequiredViewAsType(source, R.id.tvSuffix, "field 'mTvSuffix'", TextView.class);
    target.mLayoutValue = Utils.findRequiredViewAsType(source, R.id.layoutValue, "field 'mLayoutValue'", LinearLayout.class);
    target.mLayoutIcon = Utils.findRequiredViewAsType(source, R.id.layoutIcon, "field 'mLayoutIcon'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
