/*
 * ButterKnife binding for OvulationTestResultActivity. The constructor finds the result text view
 * and image view in source and assigns them to the activity's fields, failing if either is missing
 * or of the wrong type; unbind does nothing.
 */
package com.zenmeza.period.ui.ovulationpaper;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import butterknife.internal.Utils;

public class OvulationTestResultActivity_ViewBinding implements Unbinder {
  public OvulationTestResultActivity_ViewBinding(OvulationTestResultActivity target,
      View source) {
    target.mTvAnalyzeTestResult = Utils.findRequiredViewAsType(source, R.id.tvAnalyzeTestResult,
            "field 'mTvAnalyzeTestResult'", TextView.class);
    target.mIvResultAnalyze = Utils.findRequiredViewAsType(source, R.id.ivResultAnalyze,
            "field 'mIvResultAnalyze'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
  }
}
