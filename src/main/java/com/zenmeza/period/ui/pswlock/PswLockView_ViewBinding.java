package com.zenmeza.period.ui.pswlock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import unnamed.pb;
import unnamed.qb;

public class PswLockView_ViewBinding implements Unbinder {
  /**
   * The two clickable views get click handlers that call back into the target; the remaining four
   * are plain field lookups.
   */
  public PswLockView_ViewBinding(final PswLockView target, View source) {

    View view;
    view = qb.ʻ(source, R.id.tvForgetPsw, "field 'mTvForgetPsw' and method 'onClickForgetPsw'");
    target.mTvForgetPsw = qb.ʻ(view, R.id.tvForgetPsw, "field 'mTvForgetPsw'", TextView.class);
    view.setOnClickListener(new pb() {
      @Override
      public void ʻ(View v) {
        target.onClickForgetPsw();
      }
    });
    view = qb.ʻ(source, R.id.ivClose, "field 'mIvClose' and method 'onClickIvClose'");
    target.mIvClose = qb.ʻ(view, R.id.ivClose, "field 'mIvClose'", ImageView.class);
    view.setOnClickListener(new pb() {
      @Override
      public void ʻ(View v) {
        target.onClickIvClose();
      }
    });
    target.mPasswordEditText = qb.ʼ(source, R.id.passwordEditText, "field 'mPasswordEditText'", PasswordEditText.class);
    target.mTvInputTip = qb.ʼ(source, R.id.tvInputTip, "field 'mTvInputTip'", TextView.class);
    target.mTvErrorTip = qb.ʼ(source, R.id.tvErrorTip, "field 'mTvErrorTip'", TextView.class);
    target.mSoftKeyBoardView = qb.ʼ(source, R.id.softKeyBoardView, "field 'mSoftKeyBoardView'", SoftKeyBoardView.class);
  }

  /**
   * Nothing is released here; fields and click handlers stay set after unbind.
   */
  @Override
  public void unbind() {
  }
}
