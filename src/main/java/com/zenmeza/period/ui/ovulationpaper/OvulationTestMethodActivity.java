/*
 * Shows the ovulation test theory screen and sizes its single image to the screen width minus 34
 * dp on each side.
 */
package com.zenmeza.period.ui.ovulationpaper;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.ButterKnife;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.BaseToolbarActivity;

import unnamed.AndroidUtilsKt;

public class OvulationTestMethodActivity extends BaseToolbarActivity {

  AppCompatImageView mIvTestTheory;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ovulation_test_method_layout);
    ButterKnife.bind(this);

    setTitle(R.string.ovulation_test_method_theory);
    setTheoryImageSize();
  }

  private void setTheoryImageSize() {
    // Example at 1080 px and density 3: 1080 - 204 leaves 876 px of width, and 876*358/286
    // truncates to 1096 px of height. The compound assignment casts the float difference back to
    // int.
    int screenWidth = AndroidUtilsKt.getScreenSize(this)[0];
    float padding = AndroidUtilsKt.dpToPx(this, 34.0F) * 2.0F;
    screenWidth -= padding;

    ViewGroup.LayoutParams layoutParams = mIvTestTheory.getLayoutParams();
    layoutParams.width = screenWidth;

    // keep the 286x358 image ratio
    layoutParams.height = (int) (screenWidth * 358.0F / 286.0F);
  }
}
