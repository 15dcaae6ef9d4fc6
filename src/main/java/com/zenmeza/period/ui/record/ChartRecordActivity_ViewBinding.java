/*
 * Binds fifteen views from an inflated layout to fields of a ChartRecordActivity, each looked up
 * by id and checked against the class it is assigned as. All the work happens in the constructor,
 * so the fields are set as soon as binding returns, and unbind leaves them as they are.
 */
package com.zenmeza.period.ui.record;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;
import com.zenmeza.period.ui.recordanalysis.RecordProgressView;

import butterknife.internal.Utils;

public class ChartRecordActivity_ViewBinding implements Unbinder {

    /**
     * Each lookup goes through ButterKnife's Utils.findRequiredViewAsType, which fails with an
     * error naming the quoted field when the id is missing from source or the view has another
     * class, so the layout must contain every id below.
     */
    public ChartRecordActivity_ViewBinding(ChartRecordActivity activity, View source) {
        activity.mLlBaseTemperature = Utils.findRequiredViewAsType(source, R.id.llBaseTemperature, "field 'mLlBaseTemperature'", LinearLayout.class);
        activity.mTvRecordDate = Utils.findRequiredViewAsType(source, R.id.tvRecordDate, "field 'mTvRecordDate'", TextView.class);
        // Field names do not always follow the ids: the chart comes from lineChartYView_record and
        // must be a LineChartView.
        activity.mRecordChart = Utils.findRequiredViewAsType(source, R.id.lineChartYView_record, "field 'mRecordChart'", LineChartView.class);
        activity.mTvAdd = Utils.findRequiredViewAsType(source, R.id.tvAdd, "field 'mTvAdd'", TextView.class);
        activity.mTvAddText = Utils.findRequiredViewAsType(source, R.id.tvAddText, "field 'mTvAddText'", TextView.class);
        activity.mTvAddValueTitle = Utils.findRequiredViewAsType(source, R.id.tvAddValueTitle, "field 'mTvAddValueTitle'", TextView.class);
        activity.mTvAddValue = Utils.findRequiredViewAsType(source, R.id.tvAddValue, "field 'mTvAddValue'", TextView.class);
        // Likewise btnKnowTemperature feeds mBtnKnowTemperatureChart and btnSeeTempetatureChart
        // feeds mBtnSeeTemperatureChar; the id spellings must match the layout exactly.
        activity.mBtnKnowTemperatureChart = Utils.findRequiredViewAsType(source, R.id.btnKnowTemperature, "field 'mBtnKnowTemperatureChart'", Button.class);
        activity.mBtnLearnMeasureTemperature = Utils.findRequiredViewAsType(source, R.id.btnLearnMeasureTemperature, "field 'mBtnLearnMeasureTemperature'", Button.class);
        activity.mBtnSeeTemperatureChar = Utils.findRequiredViewAsType(source, R.id.btnSeeTempetatureChart, "field 'mBtnSeeTemperatureChar'", Button.class);
        activity.mLlAddRecord = Utils.findRequiredViewAsType(source, R.id.llAddRecord, "field 'mLlAddRecord'", LinearLayout.class);
        // The view with id includeBMIRecord must itself be a LinearLayout.
        activity.mLlBMIRecord = Utils.findRequiredViewAsType(source, R.id.includeBMIRecord, "field 'mLlBMIRecord'", LinearLayout.class);
        activity.recordProgressView = Utils.findRequiredViewAsType(source, R.id.recordProgressView, "field 'recordProgressView'", RecordProgressView.class);
        activity.mLlHeight = Utils.findRequiredViewAsType(source, R.id.llHeight, "field 'mLlHeight'", LinearLayout.class);
        activity.mTvHeightValue = Utils.findRequiredViewAsType(source, R.id.tvHeightValue, "field 'mTvHeightValue'", TextView.class);
    }

    /**
     * The activity's bound fields stay assigned after this returns.
     */
    @Override
    public void unbind() {
        // Nothing to release.
    }

}
