package com.zenmeza.period.ui.record;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import unnamed.qb;

public class KnowBMIActivity_ViewBinding implements Unbinder {

  /**
   * ButterKnife.bind(activity) builds this class, so mTvBestBmi is set once bind returns.
   */
  public KnowBMIActivity_ViewBinding(KnowBMIActivity target, View source) {
    target.mTvBestBmi = qb.ʼ(source, R.id.tvBestBMI, "field 'mTvBestBmi'", TextView.class);
  }
}
