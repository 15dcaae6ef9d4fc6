/*
 * Binds the theory image into mIvTestTheory, which the activity resizes right after binding. A
 * missing id throws, and the message names the field.
 */
package com.zenmeza.period.ui.ovulationpaper;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import butterknife.internal.Utils;

public class OvulationTestMethodActivity_ViewBinding implements Unbinder {

  public OvulationTestMethodActivity_ViewBinding(final OvulationTestMethodActivity target,
      View source) {
    target.mIvTestTheory = Utils.findRequiredViewAsType(source, R.id.ivTestTheory,
        "field 'mIvTestTheory'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
  }
}
