/*
 * Shows a 30-day line chart of either basal temperature (tag 0) or body weight (tag 1) around a
 * date passed in the launching intent. It lets the user add, change or delete that date's value
 * through horizontal picker popups. initChart reads each day from FeedRepository into valueMap and
 * labelMap, derives y-axis ticks with updateAxisTicks and hands everything to the chart. Every
 * later edit changes those maps and recordValue in memory, then repeats the setData and
 * refreshChartOnLayout steps. For weight, a height (from the last 30 days, the height picker or
 * the first-time BMI dialog) combines with the weight into a BMI and a category label chosen from
 * bmiRuleTitles. saveRecord writes the edits back, posts a bus event and starts a sync, and
 * finishWithResult returns value, height and BMI to the caller; back and the toolbar home button
 * run both.
 */
package com.zenmeza.period.ui.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;
import com.zenmeza.period.base.BaseToolbarActivity;
import com.zenmeza.period.base.Navigator;
import com.zenmeza.period.data.model.FeedsBean;
import com.zenmeza.period.ui.RecordFeedUpdateEvent;
import com.zenmeza.period.ui.recordanalysis.RecordProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import unnamed.AndroidUtilsKt;
import unnamed.AppPreferences;
import unnamed.Analytics;
import unnamed.AnalyticsEvent;
import unnamed.ClickThrottle;
import unnamed.DataSyncManager;
import unnamed.DateFormatter;
import unnamed.DateUtils;
import unnamed.DateUtilsKt;
import unnamed.DialogFactory;
import com.hwangjr.rxbus.RxBus;
import unnamed.FeedRepository;
import unnamed.FeedsFormatter;
import java.time.LocalDate;
import unnamed.ResourceUtils;

/**
 * Keeps the day being edited in date and its pending value in recordValue; the injected fields are
 * filled from the app component in onCreate before initChart uses them.
 */
public class ChartRecordActivity extends BaseToolbarActivity {

    LineChartView mRecordChart;

    @Inject
    DataSyncManager saveCallback;
    @Inject
    FeedRepository feedRepository;
    @Inject
    AppPreferences bmiDialogState;

    Button mBtnKnowTemperatureChart;

    Button mBtnLearnMeasureTemperature;

    Button mBtnSeeTemperatureChar;

    TextView mTvAdd;

    TextView mTvAddValue;

    TextView mTvAddText;

    LinearLayout mLlAddRecord;

    TextView mTvAddValueTitle;

    LinearLayout mLlBaseTemperature;

    LinearLayout mLlHeight;

    LinearLayout mLlBMIRecord;

    TextView mTvHeightValue;

    TextView mTvRecordDate;

    RecordProgressView recordProgressView;

    /**
     * Indexed by getBmiCategory, so its six entries must stay in the same order as the six ranges
     * there, lowest BMI first.
     */
    public int[] bmiRuleTitles = {
            R.string.who_rule_of_bmi_title_1,
            R.string.who_rule_of_bmi_title_2,
            R.string.who_rule_of_bmi_title_3,
            R.string.who_rule_of_bmi_title_4,
            R.string.who_rule_of_bmi_title_5,
            R.string.who_rule_of_bmi_title_6,
    };

    /**
     * Feed for the edited date, captured as a side effect of getValueForDate; saveRecord updates
     * it in place, or creates one when the date had no feed.
     */
    private FeedsBean.FeedValuesBean currentFeed;
    /**
     * 0 is basal temperature and 1 is weight, taken from the intent extra "tag"; -1 makes onCreate
     * finish at once.
     */
    private int recordType = -1;
    private LocalDate date;
    /**
     * The 30 consecutive days shown on the chart, in order; built once in initChart.
     */
    private List<LocalDate> dates = new ArrayList<>();
    private List<Integer> axisTicks = new ArrayList<>();
    /**
     * Only days with a positive value have an entry, so a missing or deleted day is simply absent
     * and updateAxisTicks ignores it.
     */
    private Map<LocalDate, Float> valueMap = new HashMap<>();
    /**
     * BMI category text per day for weight charts; days without a BMI map to null.
     */
    private Map<LocalDate, String> labelMap = new HashMap<>();
    /**
     * -2 means nothing has been loaded yet and makes finishWithResult return no result; -1 means
     * the date has no value or it was deleted; a positive number is the value to save.
     */
    private float recordValue = -2;
    private String emptyTip = "";
    /**
     * Makes the swipe analytics event fire only on the first touch of the chart's scroll view.
     */
    private boolean hasScrolled = false;
    /**
     * Last value reported by the chart's selection callback; used as the picker default when the
     * edited date has no value of its own.
     */
    private float selectedValue;
    // 身高
    private float heightValue = 0;
    /**
     * Cleared by the chart's day-change listener whenever a day other than date is selected, which
     * blocks the add-record and height pickers.
     */
    private boolean canEdit = true;

    /**
     * Opens a height picker starting at the current height, or 165 when none is known. Confirming
     * stores the height in memory only; the BMI and the edited day's label are recomputed just
     * when a weight is already recorded, e.g. 170 cm with 68 kg gives 68 / 1.7 / 1.7 ≈ 23.5,
     * category 1.
     */
    private void onClickHeight() {
        if (!canEdit) return;
        Analytics.track(this, AnalyticsEvent.bmi_height);

        HorizontalPickerParams2.HorizontalPickerParamsBuilder builder = HorizontalPickerParams2.builder();
        builder.setTitle(getString(R.string.height));
        builder.setUnit(getString(R.string.height_suffix));
        builder.setMinValue(100f);
        builder.setStep(0.1f);
        builder.setSegmentCount(10);
        builder.setMultiplier(150);
        builder.setPrecision((int) AndroidUtilsKt.pxToDp(App.getApplicationInstance(), 12f));
        builder.setType(3);

        if (heightValue > 0) {
            builder.setDefaultValue(heightValue);
        } else {
            builder.setDefaultValue(165f);
        }

        HorizontalPickerPopup horizontalPickerPopup = HorizontalPickerPopup.newInstance(this, builder.build());
        horizontalPickerPopup.setListener(new HorizontalPickerPopup.HorizontalPickerListener() {
            @Override
            public void onConfirm(float value) {
                Analytics.track(ChartRecordActivity.this, AnalyticsEvent.bmi_height_complete);

                // The new height reaches the feed later, when saveRecord runs on leaving the
                // screen.
                heightValue = value;
                mTvHeightValue.setText(ResourceUtils.getString2(R.string.height_format, ResourceUtils.formatFloat(value)));

                if (heightValue > 0 && recordValue > 0) {
                    float bmi = calcBmi(heightValue, recordValue);
                    recordProgressView.setMeasurement(RecordProgressView.MeasureType.BMI, bmi);
                    // A non-positive BMI stores null for the day rather than removing the key.
                    labelMap.put(date, bmi > 0 ? ResourceUtils.getStringRes(bmiRuleTitles[getBmiCategory(bmi)]) : null);
                    updateAxisTicks();
                    mRecordChart.setData(valueMap, dates, axisTicks, emptyTip, labelMap, recordType);
                    refreshChartOnLayout();
                }
            }

            @Override
            public void onCancel() {
                Analytics.track(ChartRecordActivity.this, AnalyticsEvent.bmi_height_cancel);
            }
        });
        horizontalPickerPopup.show();
    }

    /**
     * Looks back from date over 30 days, date included, and shows the BMI of the most recent day
     * whose stored feed has both height and weight; -1 is passed when none does. It reads the
     * repository, not the in-memory values, so edits not yet saved are not seen here.
     */
    private void refreshBmiProgress() {
        if (recordType != 1) return;
        float bmi = -1f;
        for (int i = 0; i < 30; i++) {
            LocalDate calendar = this.date.minusDays(i);
            FeedsBean.FeedValuesBean feed = feedRepository.getFeed(calendar);
            float height = FeedsFormatter.INSTANCE.getHeight(feed);
            float weight = FeedsFormatter.INSTANCE.getWeight(feed);
            if (height > 0 && weight > 0) {
                bmi = calcBmi(height, weight);
                break;
            }
        }
        recordProgressView.setMeasurement(RecordProgressView.MeasureType.BMI, bmi);
    }

    /**
     * Runs at the end of initChart. The dialog cannot be cancelled by back or an outside touch; it
     * ends only through a successful calculation or the close icon.
     */
    private void showBmiDialog() {
        // 这个页面消失就不要显示弹窗了
        if (AndroidUtilsKt.getWindowToken(this) == null) return;
        // 只有体重初始化的时候才展示一次
        if (recordType != 1) return;
        // 已经显示过就不再显示
        if (bmiDialogState.isBmiShowed()) return;

        // Set before the dialog is shown, so closing it without calculating still counts as having
        // shown it.
        bmiDialogState.setBmiShowed(true);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bmi_layout, null);
        AlertDialog.Builder builder = DialogFactory.createAlertDialogBuilder(this);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false); // 点击其他位置不能取消
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
        EditText etHeight = view.findViewById(R.id.etHeight);
        EditText etWeight = view.findViewById(R.id.etWeight);

        // Focus is requested 200 ms later, after the dialog has been shown.
        new Handler().postDelayed(() -> {
            etHeight.requestFocus();
            AndroidUtilsKt.showView(etHeight);
        }, 200);

        etHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Colors the field as the user types; 250 acts as the upper limit for height, and
                // invalid text is trimmed by limitInputText, whose own setText runs this watcher
                // again.
                boolean isValid = isValidInput(s.toString(), 250);
                etHeight.setTextColor(ContextCompat.getColor(ChartRecordActivity.this, isValid ? R.color.color_33 : R.color.colorAccent));
                if (!isValid) {
                    limitInputText(etHeight);
                }
            }
        });

        etWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same check for weight, with 300 as the upper limit.
                boolean isValid = isValidInput(s.toString(), 300);
                etWeight.setTextColor(ContextCompat.getColor(ChartRecordActivity.this, isValid ? R.color.color_33 : R.color.colorAccent));
                if (!isValid) {
                    limitInputText(etWeight);
                }
            }
        });

        view.findViewById(R.id.tvCalculateBMI).setOnClickListener(v -> {
            // Both values must parse within range (height 100 to 250, weight 30 to 300) with at
            // most one decimal, or parseBoundedFloat returns -1. Each valid field fires its own
            // analytics event even when the other one is invalid.
            float height = parseBoundedFloat(etHeight.getText().toString(), 100f, 250f);
            float weight = parseBoundedFloat(etWeight.getText().toString(), 30f, 300f);

            if (height > 0) {
                Analytics.track(this, AnalyticsEvent.first_record_height);
            }

            if (weight > 0) {
                Analytics.track(this, AnalyticsEvent.first_record_weight);
            }

            if (height > 0 && weight > 0) {
                // On success the values go only into memory and the chart; saveRecord persists
                // them when the screen is left.
                heightValue = height;
                mTvHeightValue.setText(ResourceUtils.getString2(R.string.height_format, ResourceUtils.formatFloat(heightValue)));
                setRecordValue(weight);

                float bmi = calcBmi(height, weight);
                recordProgressView.setMeasurement(RecordProgressView.MeasureType.BMI, bmi);
                valueMap.put(date, weight);
                labelMap.put(date, bmi > 0 ? ResourceUtils.getStringRes(bmiRuleTitles[getBmiCategory(bmi)]) : null);
                updateAxisTicks();
                mRecordChart.setData(valueMap, dates, axisTicks, emptyTip, labelMap, recordType);
                refreshChartOnLayout();

                AndroidUtilsKt.hideView(etHeight);
                dialog.dismiss();
            } else {
                AndroidUtilsKt.hideView(etHeight);
                // Both fields empty gives the general rule message with focus on height; otherwise
                // the message and focus go to height when height is invalid, else to weight.
                if (TextUtils.isEmpty(etHeight.getText().toString()) && TextUtils.isEmpty(etWeight.getText().toString())) {
                    showSnackbar(R.string.bmi_calculate_rule);
                    etHeight.requestFocus();
                    etHeight.setSelection(etHeight.getText().length());
                } else {
                    showSnackbar(!TextUtils.isEmpty(etHeight.toString()) && !(height <= 0) ? R.string.weight_rule : R.string.height_rule);
                    if (TextUtils.isEmpty(etHeight.toString()) || (height <= 0)) {
                        etHeight.requestFocus();
                        etHeight.setSelection(etHeight.getText().length());
                    } else {
                        etWeight.requestFocus();
                        etWeight.setSelection(etWeight.getText().length());
                    }
                }
                // Recolors both fields by the parsed result, so a value below the range shows the
                // accent color even though the typing check only enforces the upper limit.
                etHeight.setTextColor(height > 0 ? ContextCompat.getColor(this, R.color.color_33) : ContextCompat.getColor(this, R.color.colorAccent));
                etWeight.setTextColor(weight > 0 ? ContextCompat.getColor(this, R.color.color_33) : ContextCompat.getColor(this, R.color.colorAccent));
            }
        });

        view.findViewById(R.id.ivClose).setOnClickListener(v -> {
            AndroidUtilsKt.hideView(etHeight);
            dialog.dismiss();
        });
    }

    // 读取身高
    private void loadInitialHeight() {
        // Takes the most recent stored height within 30 days back from date, date included;
        // heightValue stays 0 when none is found and the view shows the empty text.
        if (recordType != 1) return;
        for (int i = 0; i < 30; i++) {
            LocalDate calendar = this.date.minusDays(i);
            FeedsBean.FeedValuesBean feed = feedRepository.getFeed(calendar);
            float height = FeedsFormatter.INSTANCE.getHeight(feed);
            if (height > 0) {
                heightValue = height;
                break;
            }
        }
        if (heightValue <= 0) {
            mTvHeightValue.setText(R.string.value_empty);
        } else {
            mTvHeightValue.setText(ResourceUtils.getString2(R.string.height_format, ResourceUtils.formatFloat(heightValue)));
        }
    }

    private void showAddRecordDialog() {
        // Ignored while another chart day is selected; record types other than 0 and 1 open
        // nothing.
        if (!canEdit) return;
        if (recordType == 0) { // basal temperature
            showTemperatureDialog();
        } else if (recordType == 1) { // weight
            showWeightDialog();
        }
    }

    /**
     * Writes the in-memory state for date into currentFeed and saves it. recordValue -1 empties
     * the value list, which deletes the value; a positive value replaces the list with that single
     * entry; -2 leaves it untouched. For weight the height list is always rewritten from
     * heightValue, and a BMI list is written only when height and weight are both positive.
     */
    private void saveRecord() {
        Analytics.track(this, AnalyticsEvent.record_save);

        if (currentFeed != null) {
            // An existing feed for the day counts as a change rather than a new record for
            // analytics.
            Analytics.track(this, recordType == 0 ? AnalyticsEvent.change_temperature : AnalyticsEvent.change_weight);
        }
        if (currentFeed == null) {
            currentFeed = new FeedsBean.FeedValuesBean();
        }
        if (recordValue == -1) {
            if (recordType == 0) { //temperature
                currentFeed.temperature = new ArrayList<>();
            } else if (recordType == 1) {  // weight
                currentFeed.weight = new ArrayList<>();
            }
        } else if (recordValue > 0) {
            if (recordType == 0) { //temperature
                currentFeed.temperature = new ArrayList<>();
                currentFeed.temperature.add(recordValue * 1f);
            } else if (recordType == 1) {  // weight
                currentFeed.weight = new ArrayList<>();
                currentFeed.weight.add(recordValue * 1f);
            }
        }
        // 有身高 有体重 才算 BMI
        if (recordType == 1) {
            if (heightValue == 0) {
                currentFeed.height = new ArrayList<>();
            } else {
                currentFeed.height = new ArrayList<>();
                currentFeed.height.add(heightValue * 1f);
                if (recordValue > 0) {
                    currentFeed.bmi = new ArrayList<>();
                    float bmi = calcBmi(heightValue, recordValue);
                    currentFeed.bmi.add(bmi);
                }
            }
        }
        feedRepository.saveFeed(date, currentFeed);
        // Any type other than 0 is reported as weight.
        String type = recordType == 0 ? "temperature" : "weight";
        RxBus.get().post("event_record_feed_update", new RecordFeedUpdateEvent(date, type));

        // Sync is started after the local save, so the saved feed is already in the repository.
        saveCallback.sync();
    }

    /**
     * Adds a one-shot layout listener: once the chart lays out the new data it scrolls to the
     * selected day and refreshes the BMI view, then removes itself, so each call leaves exactly
     * one pending callback.
     */
    private void refreshChartOnLayout() {
        mRecordChart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRecordChart.scrollToSelected();
                refreshBmiProgress();
                mRecordChart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void showTemperatureDialog() {
        Analytics.track(this, AnalyticsEvent.chart_temperature_record);

        HorizontalPickerParams2.HorizontalPickerParamsBuilder builder = HorizontalPickerParams2.builder();
        builder.setTitle(getString(R.string.temperature));
        builder.setUnit(getString(R.string.suffix_temperature));
        builder.setMinValue(35f);
        builder.setStep(0.1f);
        builder.setSegmentCount(10);
        builder.setMultiplier(10);
        builder.setPrecision((int) AndroidUtilsKt.pxToDp(App.getApplicationInstance(), 12f));
        builder.setType(1);

        // Default is the date's value, then the chart's selected value, then 36.
        if (recordValue > 0) {
            builder.setDefaultValue(recordValue);
        } else {
            if (selectedValue > 0) {
                builder.setDefaultValue(selectedValue);
            } else {
                builder.setDefaultValue(36f);
            }
        }

        HorizontalPickerPopup horizontalPickerPopup = HorizontalPickerPopup.newInstance(this, builder.build());
        horizontalPickerPopup.setListener(new HorizontalPickerPopup.HorizontalPickerListener() {
            @Override
            public void onConfirm(float value) {
                // Values at or below the 35 minimum are replaced by 36.
                float temperature = value <= 35 ? 36 : value;

                Analytics.track(ChartRecordActivity.this, AnalyticsEvent.choose_temperature_complete);

                setRecordValue(temperature);
                valueMap.put(date, temperature);
                updateAxisTicks();
                mRecordChart.setData(valueMap, dates, axisTicks, emptyTip, labelMap, recordType);
                refreshChartOnLayout();
            }

            @Override
            public void onCancel() {
                // 删除
                Analytics.track(ChartRecordActivity.this, AnalyticsEvent.delete_temperature);

                // Cancel acts as delete: the day's value becomes -1 and its point is removed;
                // saveRecord persists the deletion when the screen is left.
                setRecordValue(-1f);
                valueMap.remove(date);
                updateAxisTicks();
                mRecordChart.setData(valueMap, dates, axisTicks, emptyTip, labelMap, recordType);
                refreshChartOnLayout();
            }
        });
        horizontalPickerPopup.show();
    }

    private void showWeightDialog() {
        // Weight picker from 30 upward; default is the date's weight, then the chart's selected
        // value, then 50.
        Analytics.track(this, AnalyticsEvent.chart_weight_record);
        HorizontalPickerParams2.HorizontalPickerParamsBuilder builder = HorizontalPickerParams2.builder();
        builder.setTitle(getString(R.string.body_weight));
        builder.setUnit(getString(R.string.suffix_weight));
        builder.setMinValue(30f);
        builder.setStep(0.1f);
        builder.setSegmentCount(10);
        builder.setMultiplier(270);
        builder.setPrecision((int) AndroidUtilsKt.pxToDp(App.getApplicationInstance(), 12f));
        builder.setType(2);

        if (recordValue > 0) {
            builder.setDefaultValue(recordValue);
        } else {
            if (selectedValue > 0) {
                builder.setDefaultValue(selectedValue);
            } else {
                builder.setDefaultValue(50f);
            }
        }

        HorizontalPickerPopup horizontalPickerPopup = HorizontalPickerPopup.newInstance(this, builder.build());
        horizontalPickerPopup.setListener(new HorizontalPickerPopup.HorizontalPickerListener() {
            @Override
            public void onConfirm(float value) {
                Analytics.track(ChartRecordActivity.this, AnalyticsEvent.choose_weight_complete);
                // Values at or below the 30 minimum become 50.
                float weight = value <= 30 ? 50 : value;

                setRecordValue(weight);
                valueMap.put(date, weight);
                // 有体重 有身高 显示 BMI
                if (heightValue > 0) {
                    float bmi = calcBmi(heightValue, weight);
                    recordProgressView.setMeasurement(RecordProgressView.MeasureType.BMI, bmi);
                    labelMap.put(date, bmi > 0 ? ResourceUtils.getStringRes(bmiRuleTitles[getBmiCategory(bmi)]) : null);
                }
                updateAxisTicks();
                mRecordChart.setData(valueMap, dates, axisTicks, emptyTip, labelMap, recordType);
                refreshChartOnLayout();

                // The confirmed weight is also stored in preferences, separately from the feed
                // save.
                bmiDialogState.setWeightValue(weight);
            }

            @Override
            public void onCancel() {
                Analytics.track(ChartRecordActivity.this, AnalyticsEvent.delete_weight);
                // 删除
                setRecordValue(-1f);
                valueMap.remove(date);
                labelMap.remove(date);
                updateAxisTicks();
                mRecordChart.setData(valueMap, dates, axisTicks, emptyTip, labelMap, recordType);
                refreshChartOnLayout();
                saveRecord();
                refreshBmiProgress();
            }
        });
        horizontalPickerPopup.show();
    }

    private void finishWithResult() {
        // Returns nothing while recordValue is still -2. Otherwise "value" carries the value, or
        // -1 for a deleted one; for weight, "height_value" is added when a height is known and
        // "bmi_value" when both are positive, e.g. 165 cm and 60 kg give about 22.04.
        if (recordValue != -2) {
            Intent data = new Intent();
            data.putExtra("value", recordValue);
            // 如果是体重 才有可能计算身高
            if (recordType == 1) {
                if (heightValue > 0) {
                    data.putExtra("height_value", heightValue);
                    if (recordValue > 0) {
                        // 有身高 有体重 才有 bmi
                        data.putExtra("bmi_value", calcBmi(heightValue, recordValue));
                    }
                }
            }
            setResult(Activity.RESULT_OK, data);
        }
        // finish() is called whether or not a result was set.
        ChartRecordActivity.this.finish();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initChart() {
        if (recordType == 0) { // basal temperature
            mLlBaseTemperature.setVisibility(View.VISIBLE);
            mLlHeight.setVisibility(View.GONE);
            mLlBMIRecord.setVisibility(View.GONE);
            mTvAddText.setText(R.string.record_base_temperature);
            mTvAddValueTitle.setVisibility(View.GONE);
            setTitle(R.string.temperature);
            mRecordChart.setColors(getResources().getColor(R.color.color_temperature), getResources().getColor(R.color.color_temperature_shader_start), getResources().getColor(R.color.color_temperature_shader_end));
            emptyTip = getString(R.string.no_record_of_temperature_tip);
        } else if (recordType == 1) { // weight
            mLlBaseTemperature.setVisibility(View.GONE);
            mLlHeight.setVisibility(View.VISIBLE);
            mLlBMIRecord.setVisibility(View.VISIBLE);
            mTvAddText.setText(R.string.record_weight);
            setTitle(R.string.body_weight);
            mRecordChart.setColors(getResources().getColor(R.color.color_weight), getResources().getColor(R.color.color_weight_shader_start), getResources().getColor(R.color.color_weight_shader_end));
            emptyTip = getString(R.string.no_record_of_weight_tip);
        } else {
            // Any other record type only gets a date title, and updateAxisTicks gives it an
            // all-zero tick range.
            setTitle(DateFormatter.INSTANCE.formatBirthdayDate(date));
        }

        // This first getValueForDate call also captures currentFeed for the date.
        float recordValue = getValueForDate(date);
        setRecordValue(recordValue);
        mTvRecordDate.setText(DateFormatter.INSTANCE.formatBirthdayDate(date));

        mRecordChart.setSelectValue(aFloat -> selectedValue = aFloat);

        // Only the edited date may be changed; selecting another day on the chart turns editing
        // off until date is selected again.
        mRecordChart.setOnDayChangeListener(day -> canEdit = DateUtils.isSameDay(date, day));

        int selectIndex = 0;
        int len = 30;
        // By default the window starts 15 days before date, putting date at index 15 of 30.
        LocalDate startDay = date.minusDays(15);
        // 所选日期离今天不到14天时, 图表以今天结束
        if (Math.abs(DateUtils.getDaysBetween(System.currentTimeMillis(), DateUtilsKt.toEpochMillis(date))) < 14) {
            // Within 14 days of today the window becomes the last 30 days ending today, e.g. a
            // date 3 days ago sits at index 26; a date after today then lies outside the window
            // and selectIndex stays 0.
            startDay = LocalDate.now().minusDays(29);
        }

        for (int i = 0; i < len; i++, startDay = startDay.plusDays(1)) {
            if (DateUtils.isSameDay(startDay, date)) {
                selectIndex = i;
            }
            dates.add(startDay);
            float value = getValueForDate(startDay);
            if (value > 0) { // 存在数值才保存
                valueMap.put(startDay, value);
            }

            // Every day gets a labelMap entry, null unless it is a weight day with a BMI.
            String label = getLabelForDate(startDay);
            labelMap.put(startDay, label);
        }
        updateAxisTicks();
        mRecordChart.setSelectIndex(selectIndex);
        mRecordChart.setData(valueMap, dates, axisTicks, emptyTip, labelMap, recordType);
        refreshChartOnLayout();

        // Height is loaded after the chart data, so the initial weight labels come from the stored
        // feeds, not from heightValue.
        loadInitialHeight();

        ((HorizontalScrollView) mRecordChart.findViewById(R.id.hsvChartView)).setOnTouchListener((view, motionEvent) -> {
            // Returning false leaves the scroll view's own touch handling intact; only the first
            // touch is tracked.
            if (!hasScrolled) {
                hasScrolled = true;
                Analytics.track(ChartRecordActivity.this, recordType == 0 ? AnalyticsEvent.slide_temperature_hengzhou : AnalyticsEvent.slide_weight_hengzhou);
            }
            return false;
        });

        // Called last, once the chart and the height view are ready.
        showBmiDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_chart_record_feed);
        // Injection must come before initChart, which reads feedRepository and bmiDialogState.
        App.getApplicationInstance().getAppComponent().inject(this);
        ButterKnife.bind(this);

        recordType = getIntent().getIntExtra("tag", -1);
        date = (LocalDate) getIntent().getSerializableExtra("date");

        // Without a type or date nothing can be loaded, so the screen closes before initChart and
        // no result is set.
        if (recordType == -1 || date == null) {
            // data error
            finish();
            return;
        }
        initChart();

        // Click listeners are bound only after initChart and only when the intent was valid.
        bindClickListener(mBtnKnowTemperatureChart);
        bindClickListener(mBtnLearnMeasureTemperature);
        bindClickListener(mBtnSeeTemperatureChar);
        bindClickListener(mLlAddRecord);
        bindClickListener(mLlHeight);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_know_bmi_value, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            return true;
        }
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Home sets the result first and then saves, while back does the same two steps in the
            // other order; finish() does not end this method, so saveRecord still runs.
            finishWithResult();
            saveRecord();
            return true;
        }
        if (id == R.id.action_know_bmi_value) {
            Analytics.track(this, AnalyticsEvent.know_bmi);
            Navigator.openKnowBmi(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.action_know_bmi_value);
            if (item != null) {
                // The BMI explanation item is shown only on weight charts.
                item.setVisible(recordType == 1);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Derives the y-axis ticks from the largest value in valueMap, or 0 when it is empty.
     * Temperature uses 35 as the minimum with 41, 45 or 47 as the maximum; weight uses 30 with 90,
     * 150, 210, 270 or 330; the range is split into axisTickStep equal integer steps.
     */
    public void updateAxisTicks() {
        int axisTickStep; // y轴刻度段数
        int ticks; // 每段刻度值
        float max = 0;
        for (LocalDate key : valueMap.keySet()) {
            if (max < valueMap.get(key)) {
                max = valueMap.get(key);
            }
        }
        int axisMax;
        int axisMin;

        if (recordType == 0) { // 体温
            axisTickStep = 6;

            axisMin = 35;
            if (max < 41) {
                axisMax = 41;
            } else if (41 <= max && max < 45) {
                axisMax = 45;
                axisTickStep = 5;
            } else {
                axisMax = 47;
            }
        } else if (recordType == 1) { // 体重
            axisTickStep = 6;
            axisMin = 30;
            if (max < 80) {
                axisMax = 90;
            } else if (80 <= max && max < 130) { // 从80-130
                axisMax = 150;
            } else if (130 <= max && max < 180) { // 从130-180
                axisMax = 210;
            } else if (180 <= max && max < 230) { // 从180-230
                axisMax = 270;
            } else {
                axisMax = 330;
            }
        } else {
            axisTickStep = 6;
            axisMin = 0;
            axisMax = 0;
        }
        // Integer division: a temperature max of 37 gives (41-35)/6 = 1, ticks 35 to 41; a max of
        // 42 gives (45-35)/5 = 2, ticks 35, 37 … 45; a weight max of 100 gives (150-30)/6 = 20,
        // ticks 30, 50 … 150.
        ticks = (axisMax - axisMin) / axisTickStep;
        // Cleared first because the chart is handed this same list object on every setData call.
        axisTicks.clear();
        // axisTickStep + 1 entries, so both ends of the range are included.
        for (int i = 0; i <= axisTickStep; i++) {
            axisTicks.add(i * ticks + axisMin);
        }
    }

    /**
     * Returns the stored temperature or weight for a day, or -1 when there is none or it is not
     * positive. As a side effect it stores the feed as currentFeed when the day equals date.
     */
    private Float getValueForDate(LocalDate date) {
        if (date == null) {
            return -1f;
        }
        FeedsBean.FeedValuesBean feed = feedRepository.getFeed(date);
        if (DateUtils.isSameDay(date, this.date)) {
            currentFeed = feed;
        }

        if (recordType == 0) {  // temperature
            float temperature = FeedsFormatter.INSTANCE.getTemperature(feed);
            if (temperature > 0) {
                return temperature;
            }
        } else if (recordType == 1) { // weight
            float weight = FeedsFormatter.INSTANCE.getWeight(feed);
            if (weight > 0) {
                return weight;
            }
        }
        return -1f;
    }

    private void bindClickListener(View view) {
        // All clickable views share this handler: fast repeat clicks are dropped by ClickThrottle,
        // and the view identity picks the action. The three temperature buttons open the
        // explanation screen with pages 1, 2 and 3.
        view.setOnClickListener(v -> {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            if (view == mBtnKnowTemperatureChart) {
                Analytics.track(this, AnalyticsEvent.chart_temperature_basic);
                Navigator.openTemperatureExplain(ChartRecordActivity.this, 1);
            } else if (view == mBtnLearnMeasureTemperature) {
                Analytics.track(this, AnalyticsEvent.chart_temperature_measuring);
                Navigator.openTemperatureExplain(ChartRecordActivity.this, 2);
            } else if (view == mBtnSeeTemperatureChar) {
                Analytics.track(this, AnalyticsEvent.chart_temperature_quxian);
                Navigator.openTemperatureExplain(ChartRecordActivity.this, 3);
            } else if (view == mLlAddRecord) {
                showAddRecordDialog();
            } else if (view == mLlHeight) {
                onClickHeight();
            }
        });
    }

    /**
     * Weight charts only. Uses the stored BMI, or computes it from the day's stored height and
     * weight and puts it on the loaded feed object; returns null when neither gives a positive
     * BMI.
     */
    private String getLabelForDate(LocalDate date) {
        if (date == null) return null;
        if (recordType != 1) return null;
        FeedsBean.FeedValuesBean feedFromEvent = feedRepository.getFeed(date);

        float bmi = FeedsFormatter.INSTANCE.getBmi(feedFromEvent);
        if (bmi <= 0) {
            // 有体重 有身高 重新计算
            if (FeedsFormatter.INSTANCE.getWeight(feedFromEvent) > 0 && FeedsFormatter.INSTANCE.getHeight(feedFromEvent) > 0) {
                bmi = calcBmi(FeedsFormatter.INSTANCE.getHeight(feedFromEvent), FeedsFormatter.INSTANCE.getWeight(feedFromEvent));
                feedFromEvent.bmi = new ArrayList<>();
                feedFromEvent.bmi.add(bmi);
            }
        }

        if (bmi > 0) {
            return ResourceUtils.getStringRes(bmiRuleTitles[getBmiCategory(bmi)]);
        } else {
            return null;
        }
    }

    /**
     * -1 shows the empty state with the add icon and the record prompt; any other value is shown
     * formatted, with the delete icon.
     */
    public void setRecordValue(float value) {
        this.recordValue = value;
        if (value != -1) {
            mTvAdd.setBackgroundResource(R.drawable.ic_delete_weight);
            mTvAddText.setText(recordType == 0 ? R.string.today_base_temperature : R.string.today_weight);
            int format = recordType == 0 ? R.string.temperature_format : R.string.weight_format;
            mTvAddValue.setText(ResourceUtils.getString2(format, ResourceUtils.formatFloat(value)));
        } else {
            mTvAdd.setBackgroundResource(R.drawable.ic_add_weight);
            mTvAddText.setText(recordType == 0 ? R.string.record_base_temperature : R.string.record_weight);
            mTvAddValue.setText(R.string.value_empty);
        }
    }

    @Override
    public void handleBackPressed() {
        // Back always saves before returning the result.
        saveRecord();
        finishWithResult();
    }

    /**
     * Returns -1 for text that does not parse, lies outside [min, max] or has more than one
     * decimal digit. The decimal check works on the float's own string, which always contains a
     * point: "170" becomes "170.0" and passes, while "170.25" has its point at index 3 of 6
     * characters, not 4, and fails.
     */
    private float parseBoundedFloat(String str, float min, float max) {
        float value;
        try {
            value = Float.valueOf(str);
            if (value < min || value > max) {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        }
        int index = String.valueOf(value).indexOf(".");
        if (index > 0 && index != (String.valueOf(value).length() - 2)) {
            return -1;
        }
        return value;
    }

    /**
     * Clears text starting with a point, cuts anything past one decimal digit, e.g. "65.123" to
     * "65.1", and cuts text longer than five characters to five, e.g. "123456" to "12345". Each
     * setText runs the field's TextWatcher again.
     */
    private void limitInputText(EditText et) {
        int index = et.getText().toString().trim().indexOf(".");
        if (index == 0) {
            et.setText("");
        } else if (index > 0) {
            if (index < et.getText().length() - 2) {
                et.setText(et.getText().toString().trim().substring(0, index + 2));
                et.setSelection(et.getText().length());
            }
        }

        if (et.getText().length() > 5) {
            et.setText(et.getText().toString().trim().substring(0, 5));
            et.setSelection(et.getText().length());
        }
    }

    /**
     * Used while typing: rejects text over five characters, unparsable text (empty text included),
     * values above low, which acts as the upper limit, and more than one decimal digit. No lower
     * bound is checked here.
     */
    private boolean isValidInput(String value, float low) {
        if (value.length() > 5) {
            return false;
        }

        float height;
        try {
            height = Float.valueOf(value);
            if (height > low) { // 修改身高 不能超过最大高度250cm 最大体重300kg
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        int index = String.valueOf(height).indexOf(".");
        return index <= 0 || index == (String.valueOf(height).length() - 2);
    }

    /**
     * Height in centimetres, weight in kilograms: 165 and 60 give 60 / 1.65 / 1.65 ≈ 22.04.
     * Callers check that the height is positive first.
     */
    private float calcBmi(float height, float weight) {
        float mi = height / 100f;
        return weight / mi / mi;
    }

    /**
     * Maps a BMI to an index into bmiRuleTitles: below 18.5 is 0, up to 24.9 is 1, up to 29.9 is
     * 2, up to 34.9 is 3, up to 39.9 is 4, and anything above is 5. A value between bounds, such
     * as 24.95, falls into the next band because each test is <=.
     */
    private int getBmiCategory(float bmi) {
        double mi = bmi * 1.0d;
        if (mi < 18.5) {
            return 0;
        } else if (mi <= 24.9) {
            return 1;
        } else if (mi <= 29.9) {
            return 2;
        } else if (mi <= 34.9) {
            return 3;
        } else if (mi <= 39.9) {
            return 4;
        }
        return 5;
    }
}
