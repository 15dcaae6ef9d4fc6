/*
 * Connects the activity's single container field to the llBaseTemperatureContainer view, and
 * throws if that LinearLayout is missing or has another type.
 */
package com.zenmeza.period.ui.record;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import butterknife.internal.Utils;

public class TemperatureExplainActivity_ViewBinding implements Unbinder {
  public TemperatureExplainActivity_ViewBinding(TemperatureExplainActivity target, View source) {
    target.mLlBaseTemperatureContainer = Utils.findRequiredViewAsType(source, R.id.llBaseTemperatureContainer, "field 'mLlBaseTemperatureContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
