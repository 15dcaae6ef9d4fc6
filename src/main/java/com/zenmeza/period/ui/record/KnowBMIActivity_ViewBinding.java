/*
 * ButterKnife binding that assigns the tvBestBMI TextView to the activity's field and fails if
 * that view is missing; unbind releases nothing.
 */
package com.zenmeza.period.ui.record;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import butterknife.internal.Utils;

public class KnowBMIActivity_ViewBinding implements Unbinder {

  public KnowBMIActivity_ViewBinding(KnowBMIActivity target, View source) {
    target.mTvBestBmi = Utils.findRequiredViewAsType(source, R.id.tvBestBMI, "field 'mTvBestBmi'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
