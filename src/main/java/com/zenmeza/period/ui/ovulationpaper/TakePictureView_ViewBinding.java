/*
 * ButterKnife binding that looks up ivTakePic in source and assigns it to TakePictureView's
 * mIvTakePic, failing if the view is absent; unbind is empty.
 */
package com.zenmeza.period.ui.ovulationpaper;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import butterknife.internal.Utils;

public class TakePictureView_ViewBinding implements Unbinder {
  public TakePictureView_ViewBinding(TakePictureView target, View source) {
    target.mIvTakePic = Utils.findRequiredViewAsType(source, R.id.ivTakePic, "field 'mIvTakePic'",
            ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
