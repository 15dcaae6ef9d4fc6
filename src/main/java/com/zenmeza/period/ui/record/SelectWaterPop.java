/*
 * A popup for picking a water amount from 0 to 2 in steps of 0.25, using plus and minus buttons.
 * The starting value travels in the arguments Bundle from newInstance to onCreateView, which binds
 * the views, draws the current state and installs the click handlers. Every change goes through
 * updateViews, which clamps the value and refreshes the progress bar, the buttons, the label and
 * the cup count. Confirm passes the value to the listener and then dismisses the popup.
 */
package com.zenmeza.period.ui.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;
import com.zenmeza.period.ui.widget.BasePopup;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import unnamed.CrashReporter;
import unnamed.Logger2;
import unnamed.ResourceUtils;

public class SelectWaterPop extends BasePopup {

  TextView mTvCancelSelect;
  TextView mTvConfirmSelect;
  TextView mTvPickedValue;
  TextView mTvWaterCup;
  ProgressBar mPbWater;
  ImageView mIvReduceWater;
  ImageView mIvAddWater;
  ImageView mIvWaterCup;

  private float waterValue;
  private HorizontalPickerPopup.HorizontalPickerListener pickListener;

  public SelectWaterPop(Activity activity, Bundle arguments) {
    super(activity, arguments);
  }

  public static SelectWaterPop newInstance(Activity activity, float waterValue) {
    Bundle args = new Bundle();
    args.putFloat("water_value", waterValue);
    return new SelectWaterPop(activity, args);
  }

  /**
   * Clamping here keeps the value in [0, 2] even when the argument was out of range. Example: 1.5
   * gives progress 75, label text built from 1.50, and X6. A start of 0.3 shows X1, because the
   * cup count truncates.
   */
  @SuppressLint("SetTextI18n") private void updateViews() {
    if (waterValue > 2f) {
      waterValue = 2f;
    }
    if (waterValue < 0) {
      waterValue = 0;
    }
    // The animated setProgress overload exists only from API 24.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      //noinspection ConstantConditions
      mPbWater.setProgress((int) (waterValue * 50), true);
    } else {
      //noinspection ConstantConditions
      mPbWater.setProgress((int) (waterValue * 50));
    }
    //noinspection ConstantConditions
    mIvAddWater.setEnabled(waterValue < 2f);
    mIvReduceWater.setEnabled(waterValue > 0);
    mTvPickedValue.setText(
        ResourceUtils.getString2(R.string.drink_water_count, formatWater(waterValue)));
    //noinspection ConstantConditions
    mTvWaterCup.setText("X" + (int) (waterValue / 0.25f));
  }

  public void setPickListener(HorizontalPickerPopup.HorizontalPickerListener pickListener) {
    this.pickListener = pickListener;
  }

  @Override protected View onCreateView(Bundle arguments) {
    View view =
        LayoutInflater.from(activity).inflate(R.layout.pop_drink_water_record, null);
    //noinspection ConstantConditions
    ButterKnife.bind(this, view);
    // The views must be bound before updateViews touches them.
    waterValue = arguments.getFloat("water_value");
    updateViews();
    //noinspection ConstantConditions
    mIvWaterCup.setImageResource(waterValue > 0 ? R.drawable.ic_water_cup_11 : R.drawable.ic_water_cup_1);
    mIvAddWater.setOnClickListener(v -> {
      try {
        mIvWaterCup.setImageResource(R.drawable.ic_water_cup_1);
        AnimationDrawable animationDrawable =
            (AnimationDrawable) getActivity().getResources()
                .getDrawable(R.drawable.add_water_anim);
        mIvWaterCup.setBackground(animationDrawable);
        animationDrawable.start();
      } catch (Throwable e) {
        CrashReporter.report(e);
        Logger2.logThrowable(e);
      }
      // 0.25 is exact in binary, so repeated steps from a whole multiple reach 2 exactly and the
      // add button then disables.
      waterValue += 0.25f;
      updateViews();
      //noinspection ConstantConditions
      mIvWaterCup.postDelayed(() -> mIvWaterCup.setImageResource(R.drawable.ic_water_cup_11),
          300);
    });
    mIvReduceWater.setOnClickListener(v -> {
      try {
        mIvWaterCup.setImageResource(R.drawable.ic_water_cup_1);
        AnimationDrawable animationDrawable =
            (AnimationDrawable) getActivity().getResources()
                .getDrawable(R.drawable.reduce_water_anim);
        mIvWaterCup.setBackground(animationDrawable);
        animationDrawable.start();
      } catch (Throwable e) {
        CrashReporter.report(e);
        Logger2.logThrowable(e);
      }
      waterValue -= 0.25f;
      //noinspection ConstantConditions
      mIvWaterCup.postDelayed(
          () -> mIvWaterCup.setImageResource(
              waterValue > 0 ? R.drawable.ic_water_cup_11 : R.drawable.ic_water_cup_1), 290);
      updateViews();
    });
    mTvCancelSelect.setOnClickListener(v -> {
      if (pickListener != null) {
        pickListener.onCancel();
      }
      dismiss();
    });
    mTvConfirmSelect.setOnClickListener(v -> {
      if (pickListener != null) {
        pickListener.onConfirm(waterValue);
      }
      dismiss();
    });
    return view;
  }

  /**
   * Always two decimals with the app locale's symbols, so 1.5 becomes 1.50, or 1,50 where the
   * comma is the decimal separator.
   */
  private String formatWater(float waterValue) {
    Locale locale = App.getLocale();
    final DecimalFormat df =
        new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(locale));
    return df.format(waterValue);
  }
}
