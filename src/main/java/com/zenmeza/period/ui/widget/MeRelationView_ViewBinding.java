/*
 * Looks up the title, count and icon views by id under source and stores them in MeRelationView's
 * package-visible fields. findRequiredViewAsType fails if a view is missing or has the wrong type,
 * so the layout must contain all three.
 */
package com.zenmeza.period.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import butterknife.internal.Utils;

public class MeRelationView_ViewBinding implements Unbinder {
  public MeRelationView_ViewBinding(MeRelationView target, View source) {
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'mTvCount'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'mIvIcon'", ImageView.class);
  }

  /**
   * Does nothing, so the fields keep their view references.
   */
  @Override
  public void unbind() {
  }
}
