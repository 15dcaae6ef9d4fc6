package com.zenmeza.period.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import unnamed.ViewBindingUtils;

public class MeRelationView_ViewBinding implements Unbinder {
  /**
   * findRequiredViewAsType fills the fields. They must be bound before any setter on the view is
   * called.
   */
  public MeRelationView_ViewBinding(MeRelationView target, View source) {
    target.mTvTitle = ViewBindingUtils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvCount = ViewBindingUtils.findRequiredViewAsType(source, R.id.tvCount, "field 'mTvCount'", TextView.class);
    target.mIvIcon = ViewBindingUtils.findRequiredViewAsType(source, R.id.ivIcon, "field 'mIvIcon'", ImageView.class);
  }

  /**
   * Nothing is released; the fields keep their views after unbinding.
   */
  @Override
  public void unbind() {
  }
}
