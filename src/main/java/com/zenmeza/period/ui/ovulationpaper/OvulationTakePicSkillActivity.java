/*
 * Shows the photo-taking tips screen and sizes its four images to the screen width, each keeping
 * its own aspect ratio.
 */
package com.zenmeza.period.ui.ovulationpaper;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.ButterKnife;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.BaseToolbarActivity;

import unnamed.AndroidUtilsKt;

public class OvulationTakePicSkillActivity extends BaseToolbarActivity {

  AppCompatImageView mIvTakePicSkill1;

  AppCompatImageView mIvTakePicSkill2;

  AppCompatImageView mIvTakePicSkill3;

  AppCompatImageView mIvTakePicSkill4;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ovulation_take_pic_skill_layout);
    ButterKnife.bind(this);

    setImageSizes();
  }

  /**
   * Changes the existing layout params from onCreate, before the first layout pass, so the new
   * size applies when the view is first measured. Example: viewWidth 984 with a 328x200 image
   * gives a height of 984*200/328 = 600.
   */
  private void setImageSize(AppCompatImageView imageView, int viewWidth, int imageWidth,
      int imageHeight) {
    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
    layoutParams.width = viewWidth;

    // keep the image's aspect ratio at the given width
    layoutParams.height = (int) (viewWidth * 1.0F * imageHeight / imageWidth);
  }

  private void setImageSizes() {
    setTitle(R.string.take_pic_skill);

    // Example at 1080 px wide and density 3: two 48 px margins leave 984 px. The two side-by-side
    // images each get (984-24)/2 = 480 px of width and 480*120/160 = 360 px of height.
    int screenWidth = AndroidUtilsKt.getScreenSize(this)[0];
    screenWidth -= AndroidUtilsKt.dpToPx(this, 16.0F) * 2.0F;

    int width = screenWidth;
    setImageSize(mIvTakePicSkill1, width, 328, 200);
    setImageSize(mIvTakePicSkill2, width, 328, 160);

    width = (int) ((screenWidth - AndroidUtilsKt.dpToPx(this, 8.0F)) / 2.0F);
    setImageSize(mIvTakePicSkill3, width, 160, 120);
    setImageSize(mIvTakePicSkill4, width, 160, 120);
  }
}
