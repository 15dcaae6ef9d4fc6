/*
 * Connects CalorieInfoActivity's container, calorie label and record button to the layout. Each id
 * must exist, or findRequiredView fails with an error that names the field. Only the button gets a
 * debouncing click listener that calls onClickRecord, so repeated taps do not launch the
 * calculator twice.
 */
package com.zenmeza.period.ui.record;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CalorieInfoActivity_ViewBinding implements Unbinder {

  @Override public void unbind() {

  }

  public CalorieInfoActivity_ViewBinding(CalorieInfoActivity target, View source) {
    target.mLlCalorieInfoContainer =
        Utils.findRequiredViewAsType(source, R.id.llCalorieInfoContainer,
            "field 'mLlCalorieInfoContainer'", LinearLayout.class);
    target.mTvNeedCalorie =
        Utils.findRequiredViewAsType(source, R.id.tvNeedCalorie,
            "field 'mTvNeedCalorie'", TextView.class);
    View view =
        Utils.findRequiredView(source, R.id.btnCalorieRecord, "field 'mBtnCalorieRecord' and method 'onClickRecord'");
    target.mBtnCalorieRecord =
        Utils.castView(view, R.id.btnCalorieRecord, "field 'mBtnCalorieRecord'", AppCompatButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickRecord();
      }
    });
  }
}
