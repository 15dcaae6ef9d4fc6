package com.zenmeza.period.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import unnamed.ClickListener;
import unnamed.ViewBindingUtils;

public class WebToolbar_ViewBinding implements Unbinder {
  public WebToolbar_ViewBinding(WebToolbar target, View source) {
    View view;
    // The same found view is both stored in the field and given the click handler.
    view = ViewBindingUtils.findRequiredView(source, R.id.ivBack, "field 'mIvBack' and method 'onClickBack'");
    target.mIvBack = ViewBindingUtils.castView(view, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        // Clicks go through onClickBack, which ignores them while no listener is set.
        target.onClickBack();
      }
    });
    view = ViewBindingUtils.findRequiredView(source, R.id.ivClose, "field 'mIvClose' and method 'onClickClose'");
    target.mIvClose = ViewBindingUtils.castView(view, R.id.ivClose, "field 'mIvClose'", ImageView.class);
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    // mTvTitle is only set here, so setTitle on the toolbar needs this binding to have run first.
    target.mTvTitle = ViewBindingUtils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
