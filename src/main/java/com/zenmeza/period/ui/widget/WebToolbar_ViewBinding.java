/*
 * Finds the back, close and title views under source and stores them in WebToolbar's fields. It
 * wires the back and close views to onClickBack and onClickClose through
 * DebouncingOnClickListener, which drops rapid repeat clicks. Every lookup is required, so a
 * layout missing ivBack, ivClose or tvTitle fails at binding time.
 */
package com.zenmeza.period.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WebToolbar_ViewBinding implements Unbinder {
  public WebToolbar_ViewBinding(WebToolbar target, View source) {
    View view;
    // The same view is cast into the field and given the listener.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'mIvBack' and method 'onClickBack'");
    target.mIvBack = Utils.castView(view, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'mIvClose' and method 'onClickClose'");
    target.mIvClose = Utils.castView(view, R.id.ivClose, "field 'mIvClose'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
  }

  /**
   * Leaves fields and click listeners in place.
   */
  @Override
  public void unbind() {
  }
}
