/*
 * A help screen that fills one vertical container with guide views chosen by the int extra "tag":
 * 1 for the base temperature guide, 2 for the measuring guide and 3 for the chart guide. onCreate
 * sets the layout, binds the container and only then builds the content, because the container
 * field is filled by the bind step.
 */
package com.zenmeza.period.ui.record;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zenmeza.period.base.BaseToolbarActivity;

import unnamed.Logger2;

public class TemperatureExplainActivity extends BaseToolbarActivity {
  LinearLayout mLlBaseTemperatureContainer;
  private int tagType = 1;

  private void setupContent() {
    // A missing extra reads as -1 and closes the screen. Values other than 1, 2 or 3 keep the
    // screen open with an empty container and the default title.
    tagType = getIntent().getIntExtra("tag", -1);
    if (tagType == -1) {
      finish();
      return;
    }
    // An exception while inflating is only logged, so the views already added stay and the rest
    // are skipped.
    try {
      if (tagType == 1) {
        setTitle(com.meltatec.hayaa.R.string.know_base_temperature_title);
        // The order of these calls is the order in which the sections appear in the container.
        mLlBaseTemperatureContainer.addView(
            BaseTemperatureViews.inflateBaseTemperatureGuide(this, 0));
        mLlBaseTemperatureContainer.addView(
            BaseTemperatureViews.inflateBaseTemperatureGuide(this, 1));
        mLlBaseTemperatureContainer.addView(
            BaseTemperatureViews.inflateBaseTemperatureTextGuide(this, 0));
        mLlBaseTemperatureContainer.addView(
            BaseTemperatureViews.inflateBaseTemperatureTextGuide(this, 1));
        mLlBaseTemperatureContainer.addView(
            BaseTemperatureViews.inflateBaseTemperatureTextGuide(this, 2));
        mLlBaseTemperatureContainer.addView(
            BaseTemperatureViews.inflateBaseTemperatureTextGuide(this, 3));
      } else if (tagType == 2) {
        setTitle(com.meltatec.hayaa.R.string.learn_measure_temperature_title);
        mLlBaseTemperatureContainer.addView(
            BaseTemperatureViews.inflateMeasureTopLayout(this));
        mLlBaseTemperatureContainer.addView(
            BaseTemperatureViews.inflateMeasureTitleLayout(this));
        mLlBaseTemperatureContainer.addView(
            BaseTemperatureViews.inflateMeasureGuide(this, 0));
        mLlBaseTemperatureContainer.addView(
            BaseTemperatureViews.inflateMeasureGuide(this, 1));
        mLlBaseTemperatureContainer.addView(
            BaseTemperatureViews.inflateMeasureGuide(this, 2));
        mLlBaseTemperatureContainer.addView(
            BaseTemperatureViews.inflateMeasureGuide(this, 3));
        mLlBaseTemperatureContainer.addView(
            BaseTemperatureViews.inflateMeasureGuide(this, 4));
      } else if (tagType == 3) {
        setTitle(com.meltatec.hayaa.R.string.see_tempereature_chart_title);
        mLlBaseTemperatureContainer.addView(
            BaseTemperatureViews.inflateSeeChartGuide(this, 0));
        mLlBaseTemperatureContainer.addView(
            BaseTemperatureViews.inflateSeeChartGuide(this, 1));
        mLlBaseTemperatureContainer.addView(
            BaseTemperatureViews.inflateSeeChartGuide(this, 2));
        mLlBaseTemperatureContainer.addView(
            BaseTemperatureViews.inflateSeeChartGuide(this, 3));
        mLlBaseTemperatureContainer.addView(
            BaseTemperatureViews.inflateSeeChartGuide(this, 4));
      }
    } catch (Exception e) {
      Logger2.logThrowable(e);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.meltatec.hayaa.R.layout.activity_temperature_explain_layout);
    ButterKnife.bind(this);
    setupContent();
  }
}
