/*
 * Binds PswLockView's fields to views found by id in the source view, and attaches debounced click
 * handlers to two of them. ButterKnife's findRequiredView helpers throw when an id is missing or
 * of the wrong type, and the quoted field name appears in the message. The forget-password and
 * close views call onClickForgetPsw and onClickIvClose. The other four views are only assigned,
 * and unbind leaves every field set.
 */
package com.zenmeza.period.ui.pswlock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PswLockView_ViewBinding implements Unbinder {
  public PswLockView_ViewBinding(final PswLockView target, View source) {

    View view;
    view = Utils.findRequiredView(source, R.id.tvForgetPsw, "field 'mTvForgetPsw' and method 'onClickForgetPsw'");
    target.mTvForgetPsw = Utils.castView(view, R.id.tvForgetPsw, "field 'mTvForgetPsw'", TextView.class);
    // DebouncingOnClickListener ignores a click that arrives too soon after the previous one, so a
    // double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickForgetPsw();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'mIvClose' and method 'onClickIvClose'");
    target.mIvClose = Utils.castView(view, R.id.ivClose, "field 'mIvClose'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickIvClose();
      }
    });
    // These four fields get no click handlers; PswLockView adds its own listeners to the field and
    // keypad after binding.
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'mPasswordEditText'", PasswordEditText.class);
    target.mTvInputTip = Utils.findRequiredViewAsType(source, R.id.tvInputTip, "field 'mTvInputTip'", TextView.class);
    target.mTvErrorTip = Utils.findRequiredViewAsType(source, R.id.tvErrorTip, "field 'mTvErrorTip'", TextView.class);
    target.mSoftKeyBoardView = Utils.findRequiredViewAsType(source, R.id.softKeyBoardView, "field 'mSoftKeyBoardView'", SoftKeyBoardView.class);
  }

  @Override
  public void unbind() {
  }
}
