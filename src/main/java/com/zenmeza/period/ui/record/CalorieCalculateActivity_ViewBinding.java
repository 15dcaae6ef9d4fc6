/*
 * Connects CalorieCalculateActivity's five TextViews to the layout and sends their clicks to the
 * matching handlers. For each id it finds the required view, casts it to TextView, stores it in
 * the activity field and sets a debouncing click listener. findRequiredView fails when an id is
 * absent, and the description string names the field and method in that error. The debouncing
 * listener drops rapid repeat clicks, so a double tap does not open two popups or save twice.
 * unbind does nothing, so the activity keeps its view references.
 */
package com.zenmeza.period.ui.record;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CalorieCalculateActivity_ViewBinding implements Unbinder {

  @Override public void unbind() {

  }

  public CalorieCalculateActivity_ViewBinding(final CalorieCalculateActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.tvSex, "field 'mTvSex' and method 'onClickSex'");
    target.mTvSex = Utils.castView(view, R.id.tvSex, "field 'mTvSex'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickSex();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHeight, "field 'mTvHeight' and method 'onClickHeight'");
    target.mTvHeight = Utils.castView(view, R.id.tvHeight, "field 'mTvHeight'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickHeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBirthYear, "field 'mTvBirthYear' and method 'onClickBirthYear'");
    target.mTvBirthYear = Utils.castView(view, R.id.tvBirthYear, "field 'mTvBirthYear'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickBirthYear();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWeight, "field 'mTvWeight' and method 'onClickWeight'");
    target.mTvWeight = Utils.castView(view, R.id.tvWeight, "field 'mTvWeight'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'mTvSave' and method 'onSaveData'");
    target.mTvSave = Utils.castView(view, R.id.tvSave, "field 'mTvSave'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSaveData();
      }
    });
  }
}
