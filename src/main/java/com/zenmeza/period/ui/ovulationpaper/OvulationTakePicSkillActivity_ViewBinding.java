/*
 * Looks up the four tip images by id into the activity's fields. The activity resizes them right
 * after binding, so each id must be in the layout, or binding throws with the field name. No click
 * handlers are attached.
 */
package com.zenmeza.period.ui.ovulationpaper;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import butterknife.internal.Utils;

public class OvulationTakePicSkillActivity_ViewBinding implements Unbinder {

  public OvulationTakePicSkillActivity_ViewBinding(final OvulationTakePicSkillActivity target,
      View source) {
    target.mIvTakePicSkill1 = Utils.findRequiredViewAsType(source, R.id.ivTakePicSkill1,
        "field 'mIvTakePicSkill1'", AppCompatImageView.class);
    target.mIvTakePicSkill2 = Utils.findRequiredViewAsType(source, R.id.ivTakePicSkill2,
        "field 'mIvTakePicSkill2'", AppCompatImageView.class);
    target.mIvTakePicSkill3 = Utils.findRequiredViewAsType(source, R.id.ivTakePicSkill3,
        "field 'mIvTakePicSkill3'", AppCompatImageView.class);
    target.mIvTakePicSkill4 = Utils.findRequiredViewAsType(source, R.id.ivTakePicSkill4,
        "field 'mIvTakePicSkill4'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
  }
}
