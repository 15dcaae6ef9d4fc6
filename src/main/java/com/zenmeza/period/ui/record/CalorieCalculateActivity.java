/*
 * Lets the user pick gender, height, birth year and weight for the calorie calculation, then
 * stores them through CalorieHelper when the screen is left. onCreate reads the "date" extra
 * before refreshViews, because the height and weight loaders walk back from that date through feed
 * records when nothing is saved yet. The popup callbacks update the shared fields and labels, and
 * each one calls updateSaveEnabled so the save view's enabled state follows the four values.
 * handleBackPressed saves only when all four values are valid, and it finishes with RESULT_OK
 * either way.
 */
package com.zenmeza.period.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;
import com.zenmeza.period.base.BaseToolbarActivity;
import com.zenmeza.period.data.PeriodApi;
import com.zenmeza.period.data.helper.CalorieHelper;
import com.zenmeza.period.data.model.CalorieCalculation;
import com.zenmeza.period.data.model.FeedsBean;
import com.zenmeza.period.ui.RecordFeedUpdateEvent;
import com.zenmeza.period.ui.widget.CalorieBirthPopup;
import com.zenmeza.period.ui.widget.CalorieGenderPopup;

import java.util.ArrayList;

import javax.inject.Inject;

import unnamed.AnalyticsEvent;
import unnamed.Analytics;
import unnamed.AppPreferences;
import java.time.LocalDate;
import unnamed.DisplayUtils;
import com.hwangjr.rxbus.RxBus;
import unnamed.FeedRepository;
import unnamed.FeedsFormatter;
import unnamed.ResourceUtils;
import unnamed.UserHelper;

public class CalorieCalculateActivity extends BaseToolbarActivity {

  @Inject PeriodApi periodApi;
  @Inject UserHelper userInfo;
  @Inject AppPreferences settingsStore;
  @Inject CalorieHelper calorieHelper;
  @Inject FeedRepository feedValueLoader;

  TextView mTvSex;
  TextView mTvHeight;
  TextView mTvBirthYear;
  TextView mTvWeight;
  TextView mTvSave;

  /**
   * Anchor date for the 30-day feed lookups, taken from the launching intent.
   */
  private LocalDate date;
  private String[] sexOptions;
  /**
   * Index into sexOptions, and also the stored gender code: 0 is saved as "f" and any other index
   * as "m".
   */
  private int sexIndex = 0;
  private float height = 0;
  /**
   * Fallback birth year of twenty years ago, so the year picker opens on a plausible value.
   */
  private int birthYear = LocalDate.now().minusYears(20).getYear();
  private float weight = 0;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_calorie_calcute_layout);
    ButterKnife.bind(this);App.getApplicationInstance().getAppComponent().inject(this);
    // Must run before refreshViews, since loadHeight and loadWeight call date.minusDays.
    date = (LocalDate) getIntent().getSerializableExtra("date");
    refreshViews();
  }

  /**
   * A saved height wins; otherwise it scans the 30 days from date back to date minus 29 and
   * returns the first positive height found. If none is found it returns whatever the last lookup
   * gave, which is not positive.
   */
  private float loadHeight() {
    //first use the saved value
    float height = calorieHelper.getHeight();
    if (height > 0) {
      return height;
    }

    //otherwise read the recorded value of the last 30 days
    for (int i = 0; i < 30; i++) {
      LocalDate d = date.minusDays(i);
      FeedsBean.FeedValuesBean map = feedValueLoader.getFeedValues(d);
      height = FeedsFormatter.INSTANCE.getHeight(map);
      if (height > 0) return height;
    }

    return height;
  }

  /**
   * The saved calculator year overrides the year of the user's birthday. For example, a birthday
   * in year Y plus a saved year S gives S. It returns 0 when neither exists, and refreshViews
   * replaces that with the default.
   */
  private int loadBirthYear() {
    //read app user value
    int year = 0;
    if (userInfo.getCurrentUser() != null && userInfo.getCurrentUser().getBirthday() != null) {
      year = userInfo.getCurrentUser().getBirthday().getYear();
    }
    if (calorieHelper.getBirthYear() > 0) {
      year = calorieHelper.getBirthYear();
    }
    return year;
  }

  private float loadWeight() {
    //first use the saved value
    float weight = calorieHelper.getWeight();
    if (weight > 0) {
      return weight;
    }

    //otherwise read the recorded value of the last 30 days
    for (int i = 0; i < 30; i++) {
      LocalDate d = date.minusDays(i);
      FeedsBean.FeedValuesBean map = feedValueLoader.getFeedValues(d);
      weight = FeedsFormatter.INSTANCE.getWeight(map);
      if (weight > 0) return weight;
    }

    return weight;
  }

  /**
   * Loads every value before touching the labels, so the save state is computed from the final
   * values.
   */
  private void refreshViews() {
    setTitle(R.string.calorie);
    sexOptions = getResources().getStringArray(R.array.calorie_sex_array);
    sexIndex = calorieHelper.getGenderCode();
    // A negative saved gender code, meaning none saved, falls back to the first option so
    // sexOptions[sexIndex] stays in range.
    if (sexIndex < 0) sexIndex = 0;
    height = loadHeight();
    birthYear = loadBirthYear();
    if (birthYear <= 0) birthYear = LocalDate.now().minusYears(20).getYear();
    weight = loadWeight();

    mTvSex.setText(sexOptions[sexIndex]);
    // A height that is not positive shows the empty placeholder instead of a formatted number.
    mTvHeight.setText(
        height > 0 ? ResourceUtils.getString(R.string.height_format, new Object[]{ResourceUtils.formatFloat(height)})
            : ResourceUtils.getString(R.string.value_empty));
    mTvBirthYear.setText(ResourceUtils.intToString(birthYear));
    mTvWeight.setText(
        weight > 0 ? ResourceUtils.getString(R.string.weight_format, new Object[]{ResourceUtils.formatFloat(weight)})
            : ResourceUtils.getString(R.string.value_empty));
    updateSaveEnabled();
  }

  /**
   * Save is enabled only when all four values are valid. Any single zero or negative measurement
   * disables it.
   */
  private void updateSaveEnabled() {
    boolean enabled = true;
    if (sexIndex == -1) {
      enabled = false;
    }
    if (height <= 0) {
      enabled = false;
    }
    if (birthYear <= 0) {
      enabled = false;
    }
    if (weight <= 0) {
      enabled = false;
    }

    mTvSave.setEnabled(enabled);
  }

  @Override public void handleBackPressed() {

    //check has valid value
    if (weight <= 0 || height <= 0 || birthYear <= 0 || sexIndex < 0) {
      setResult(RESULT_OK, new Intent());
      finish();
      return;
    }

    CalorieCalculation calculation = new CalorieCalculation();
    calculation.weight = weight;
    calculation.height = height;
    calculation.birthYear = birthYear;
    calculation.gender = sexIndex == 0 ? "f" : "m";
    // Marks the saved calculation as changed before syncCalculation runs.
    calculation.isNeedUpdate = true;
    calorieHelper.saveCalculation(calculation);
    calorieHelper.syncCalculation();

    // Tells other screens that the calorie record for this date changed.
    RxBus.get().post("event_record_feed_update", new RecordFeedUpdateEvent(date, "calorie"));
    setResult(RESULT_OK, new Intent());
    finish();
  }

  /**
   * Hands off to onBackPressed instead of saving here.
   */
  void onSaveData() {
    onBackPressed();
  }

  void onClickSex() {
    ArrayList<String> list = new ArrayList<>();
    for (int i = 0; i < sexOptions.length; i++) {
      list.add(sexOptions[i]);
    }

    Analytics.track(this, AnalyticsEvent.calorie_gender);
    CalorieGenderPopup popup = CalorieGenderPopup.newInstance(this, list, sexOptions[sexIndex], false);
    popup.setOnStringSelectListener(s -> {
      Analytics.track(this, AnalyticsEvent.calorie_gender_complete);
      mTvSex.setText(s);
      // The selection is matched by text: equal to the first option gives 0, and anything else
      // gives 1.
      sexIndex = TextUtils.equals(sexOptions[0], s) ? 0 : 1;
      updateSaveEnabled();
    });
    popup.show();
  }

  void onClickHeight() {
    Analytics.track(this, AnalyticsEvent.calorie_height);
    // Picker opens at the current height, or at 165 when none is set, with a minimum of 100 and
    // steps of 0.1. The remaining parameters are passed to the picker as they are.
    HorizontalPickerParams.HorizontalPickerParamsBuilder builder = HorizontalPickerParams.builder();
    builder.setTitle(getString(R.string.height));
    builder.setUnit(getString(R.string.height_suffix));
    builder.setMinValue(100f);
    builder.setStep(0.1f);
    builder.setSegmentCount(10);
    builder.setMultiplier(150);
    builder.setPrecision(((int) DisplayUtils.dpToPx(App.getApplicationInstance(), 12)));
    builder.setType(3);
    if (height > 0) {
      builder.setDefaultValue(height);
    } else {
      builder.setDefaultValue(165);
    }

    HorizontalPickerPopup picker = HorizontalPickerPopup.newInstance(this, builder.build());
    picker.setListener(new HorizontalPickerPopup.HorizontalPickerListener() {
      @Override public void onConfirm(float value) {
        Analytics.track(CalorieCalculateActivity.this, AnalyticsEvent.calorie_height_complete);
        mTvHeight.setText(ResourceUtils.getString(R.string.height_format, new Object[]{ResourceUtils.formatFloat(value)}));
        height = value;
        updateSaveEnabled();
      }

      @Override public void onCancel() {
        Analytics.track(CalorieCalculateActivity.this, AnalyticsEvent.calorie_height_cancel);
        // Cancelling leaves height unchanged and only re-evaluates the save state.
        updateSaveEnabled();
      }
    });
    picker.show();
  }

  void onClickBirthYear() {
    Analytics.track(this, AnalyticsEvent.calorie_birth);
    LocalDate now = LocalDate.now();
    // Offered years run from fifty to ten years ago, so in year Y that is Y-50 to Y-10, with the
    // current birthYear preselected.
    CalorieBirthPopup popup =
        CalorieBirthPopup.newInstance(this, now.minusYears(50).getYear(), now.minusYears(10).getYear(),
            birthYear, false);
    popup.setOnDaySelectListener(year -> {
      Analytics.track(this, AnalyticsEvent.calorie_birth_complete);
      mTvBirthYear.setText(ResourceUtils.intToString(year));
      birthYear = year;
      updateSaveEnabled();
    });
    popup.setTitleBackground(R.color.color_weight);
    popup.setCancelBackground(R.drawable.selectable_weight);
    popup.setConfirmBackground(R.drawable.selectable_weight);
    popup.show();
  }

  void onClickWeight() {
    Analytics.track(this, AnalyticsEvent.calorie_weight);
    // Same picker as for height, with a minimum of 30, a default of 50 and its own multiplier and
    // type.
    HorizontalPickerParams.HorizontalPickerParamsBuilder builder = HorizontalPickerParams.builder();
    builder.setTitle(getString(R.string.body_weight));
    builder.setUnit(getString(R.string.suffix_weight));
    builder.setMinValue(30f);
    builder.setStep(0.1f);
    builder.setSegmentCount(10);
    builder.setMultiplier(270);
    builder.setPrecision(((int) DisplayUtils.dpToPx(App.getApplicationInstance(), 12)));
    builder.setType(4);
    if (weight > 0) {
      builder.setDefaultValue(weight);
    } else {
      builder.setDefaultValue(50);
    }

    HorizontalPickerPopup picker = HorizontalPickerPopup.newInstance(this, builder.build());
    picker.setListener(new HorizontalPickerPopup.HorizontalPickerListener() {
      @Override public void onConfirm(float value) {
        Analytics.track(CalorieCalculateActivity.this, AnalyticsEvent.calorie_weight_complete);
        mTvWeight.setText(ResourceUtils.getString(R.string.weight_format, new Object[]{ResourceUtils.formatFloat(value)}));
        weight = value;
        updateSaveEnabled();
      }

      @Override public void onCancel() {
        Analytics.track(CalorieCalculateActivity.this, AnalyticsEvent.calorie_weight_cancel);
        updateSaveEnabled();
      }
    });
    picker.show();
  }
}
