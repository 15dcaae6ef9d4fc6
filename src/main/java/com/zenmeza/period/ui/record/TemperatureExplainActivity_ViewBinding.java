package com.zenmeza.period.ui.record;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import unnamed.ViewUtils;

/**
 * Binds the container view and throws if the layout lacks it.
 */
public class TemperatureExplainActivity_ViewBinding implements Unbinder {
  public TemperatureExplainActivity_ViewBinding(TemperatureExplainActivity target, View source) {
    target.mLlBaseTemperatureContainer = ViewUtils.findRequiredViewAsType(source, R.id.llBaseTemperatureContainer, "field 'mLlBaseTemperatureContainer'", LinearLayout.class);
  }
}
