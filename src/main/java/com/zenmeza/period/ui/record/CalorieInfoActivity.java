/*
 * Shows the user's daily calorie need alongside a static table of food calories. The need comes
 * from CalorieHelper.calculateBmr using the four saved values. When it is known, the displayed
 * number counts up from its previous value through a Handler-driven animation. The food table is
 * read from a raw JSON resource into SettingOptionsBean groups, and each group is rendered as a
 * titled FlowRadioGroup. The button opens CalorieCalculateActivity with request code 1000, and a
 * RESULT_OK return re-reads the values and restarts the animation.
 */
package com.zenmeza.period.ui.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;
import com.zenmeza.period.base.BaseToolbarActivity;
import com.zenmeza.period.data.helper.CalorieHelper;
import com.zenmeza.period.data.model.SettingOptionsBean;
import com.zenmeza.period.ui.widget.FlowRadioGroup;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import unnamed.Analytics;
import unnamed.AnalyticsEvent;
import unnamed.AppPreferences;
import java.time.LocalDate;
import unnamed.DisplayUtils;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import unnamed.Logger2;
import unnamed.ResourceUtils;

public class CalorieInfoActivity extends BaseToolbarActivity {

  @Inject AppPreferences settingsStore;

  LinearLayout mLlCalorieInfoContainer;
  TextView mTvNeedCalorie;
  AppCompatButton mBtnCalorieRecord;

  @Inject Gson gson;
  @Inject CalorieHelper calorieHelper;

  private int sexIndex = 0;
  private float height = 0;
  private int birthYear = LocalDate.now().minusYears(20).getYear();
  private float weight = 0;
  /**
   * Number currently displayed. It persists across refreshes, so a new result animates from the
   * old figure rather than from zero.
   */
  private int currentCalorie = 0;
  private int targetCalorie = 0;
  private Handler handler = new Handler();
  private boolean isIncreasing = false;
  private int animStep = 0;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_calorie_info_layout);
    ButterKnife.bind(this);App.getApplicationInstance().getAppComponent().inject(this);
    loadCalorieInfo();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Stops pending ticks so the runnable does not update views after the activity is destroyed.
    handler.removeCallbacks(animRunnable);
  }

  private void loadCalorieInfo() {
    setTitle(R.string.calorie);

    refreshCalorie();

    // try-with-resources closes both reader and stream. Any parse or layout error is caught and
    // logged, so groups added before the failure remain visible.
    try (InputStream inputStream = getResources().openRawResource(R.raw.calorie_info);
         BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
      List<SettingOptionsBean> optionsBeanList =
          gson.fromJson(reader, new TypeToken<ArrayList<SettingOptionsBean>>() {
          }.getType());

      if (optionsBeanList == null) {
        return;
      }

      for (int i = 0; i < optionsBeanList.size(); i++) {
        addCategoryView(optionsBeanList.get(i));
      }
    } catch (Throwable e) {
      Logger2.logThrowable(e);
    }
  }

  private float calculateCalorie() {
    return calorieHelper.calculateBmr(sexIndex, weight, height, birthYear);
  }

  /**
   * Reads only the values saved by the calculator, not feed records. If any is missing it shows
   * the placeholder and the "calculate" label instead of "recalculate".
   */
  private void refreshCalorie() {
    sexIndex = calorieHelper.getGenderCode();
    height = calorieHelper.getHeight();
    birthYear = calorieHelper.getBirthYear();
    weight = calorieHelper.getWeight();

    if (sexIndex < 0 || height <= 0 || birthYear <= 0 || weight <= 0) {
      mTvNeedCalorie.setText(R.string.value_empty);
      mBtnCalorieRecord.setText(R.string.calorie_info_calculate);
      return;
    }

    // The float BMR is truncated toward zero, so 1450.9 becomes 1450.
    targetCalorie = (int) calculateCalorie();
    mTvNeedCalorie.setText(ResourceUtils.intToString(currentCalorie));
    mBtnCalorieRecord.setText(R.string.reset_calorie_info_calculate);

    //start animation
    startAnimation();
  }

  /**
   * Step size is the difference divided by 50 using integer division. From 0 to 1520 the step is
   * 30: fifty ticks reach 1500 and the next is clamped to 1520. Differences of 50 or less move by
   * 1 per tick, so 0 to 30 takes 30 ticks.
   */
  private void startAnimation() {
    //count towards the target in about 50 steps, one step every 20 ms
    if (Math.abs(targetCalorie - currentCalorie) <= 50) {
      animStep = targetCalorie > currentCalorie ? 1 : -1;
    } else {
      animStep = (targetCalorie - currentCalorie) / 50;
    }
    isIncreasing = targetCalorie > currentCalorie;
    handler.postDelayed(animRunnable, 20);
  }

  private Runnable animRunnable = new Runnable() {
    @Override public void run() {
      currentCalorie += animStep;
      // Clamping in the direction of travel stops a step from overshooting the target, which would
      // otherwise never equal it and keep rescheduling.
      if (isIncreasing) {
        if (currentCalorie > targetCalorie) currentCalorie = targetCalorie;
      } else {
        if (currentCalorie < targetCalorie) currentCalorie = targetCalorie;
      }
      mTvNeedCalorie.setText(ResourceUtils.intToString(currentCalorie));
      if (currentCalorie != targetCalorie) {
        handler.postDelayed(animRunnable, 20);
      }
    }
  };

  void onClickRecord() {
    // Chooses the analytics event from whether a complete calculation already exists.
    if (sexIndex >= 0 && height > 0 && birthYear > 0 && weight > 0) {
      //calculate again
      Analytics.track(this, AnalyticsEvent.calculate_calorie_again);
    } else {
      Analytics.track(this, AnalyticsEvent.calculate_calorie);
    }
    // Forwards the caller's date so the calculator can search feed records from it.
    LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");
    Intent intent = new Intent(this, CalorieCalculateActivity.class);
    intent.putExtra("date", date);
    startActivityForResult(intent, 1000);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode != Activity.RESULT_OK) {
      return;
    }

    if (requestCode == 1000) {
      refreshCalorie();
    }
  }

  /**
   * The options, weight and calorie lists are read in parallel by index up to options.size(), so
   * the latter two must be at least as long. Each entry renders as "option(weight):calorie".
   */
  private void addCategoryView(SettingOptionsBean optionsBean) {
    if (optionsBean == null) {
      return;
    }

    View view = LayoutInflater.from(this).inflate(R.layout.item_food_calorie_layout, null);
    TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
    FlowRadioGroup mCalorieFrg= (FlowRadioGroup) view.findViewById(R.id.calorieFrg);
    mCalorieFrg.setHorizontalSpacing(DisplayUtils.dpToPx(this,20));
    mCalorieFrg.setVerticalSpacing(DisplayUtils.dpToPx(this,6));

    //set title
    tvTitle.setText(optionsBean.title);

    //set child
    for (int i = 0; i < optionsBean.options.size(); i++) {
      TextView tv = new TextView(this);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      tv.setTextColor(ContextCompat.getColor(this, R.color.color_33));
      tv.setText(optionsBean.options.get(i) + "(" + optionsBean.weight.get(i) + "):" + optionsBean.calorie.get(i));
      mCalorieFrg.addView(tv);
    }

    mLlCalorieInfoContainer.addView(view);
  }
}
