/*
 * Builds the weight and BMI analysis card for one day from a list of weights and a list of
 * heights, reading only the first element of each. Heights are taken as centimetres and turned
 * into metres, so BMI is weight divided by the square of the height in metres. analyze fills a
 * MeasureAnalysisItem with localized title, status and summary text, then asks describe for the
 * longer advice text. describe picks a message by BMI band, and formatDeviation gives how many
 * kilograms the weight lies beyond the nearest normal bound.
 */
package com.zenmeza.period.ui.recordanalysis;

import android.content.Context;

import com.meltatec.hayaa.R;
import com.zenmeza.period.data.DayInfo;

import java.util.List;

import java.time.LocalDate;
import unnamed.Logger2;
import unnamed.ResourceUtils;

/**
 * @describe 体重分析类
 */

public class BmiAnalysis implements Analyzer<Float> {
    /**
     * Only index 0 is read. A null or empty list means no height is known, and then BMI is skipped
     * in both analyze and describe.
     */
    private List<Float> heights;

    public BmiAnalysis(List<Float> heights, Context context) {
        this.heights = heights;//heights本身就是list集合
    }

    @Override
    public AnalysisItem analyze(LocalDate date, DayInfo dayInfo, List<Float> weights) {
        // Any exception, for example from a resource lookup, is logged and analyze returns null
        // instead of a half-filled item.
        try {
            MeasureAnalysisItem item = new MeasureAnalysisItem();
            String title = ResourceUtils.getStringRes(R.string.weight);
            String status = ResourceUtils.getStringRes(R.string.normal_bmi_range);
            item.title = title;
            item.status = status;
            item.date = date;

            // With no weight the item is still returned with title, status and date, only marked
            // as having no content.
            if (null == weights || weights.isEmpty()) {
                item.hasContent = false;
            } else {
                // Stays -1 when no height exists, so item.value is -1 for a weight-only record.
                float bmi = -1;
                String summary = null;
                if (null != heights && !heights.isEmpty()) {
                    // Example: 165 cm becomes 1.65 m, and a weight of 60 gives 60 / 2.7225 ≈
                    // 22.04.
                    Float h = heights.get(0).floatValue() / 100.0f;
                    bmi = weights.get(0).floatValue() / (h * h);//体重/身高的平方

                    summary = ResourceUtils.getString2(R.string.weight_today,
                            ResourceUtils.formatFloat(weights.get(0).floatValue()))
                            + ResourceUtils.getString2(R.string.bmi_today, ResourceUtils.formatFloat(bmi));
                } else {
                    summary = ResourceUtils.getString2(R.string.weight_today,
                            ResourceUtils.formatFloat(weights.get(0).floatValue()));
                }
                // describe recomputes the BMI itself from the same first elements rather than
                // reusing bmi.
                CharSequence content = describe(date, dayInfo, weights);
                item.value = bmi;
                item.summary = summary;
                item.content = content;
                item.hasContent = true;
            }
            return item;
        } catch (Exception e) {
            Logger2.logThrowable(e);
        }
        return null;

    }

    /*
    * 描述不同体重值的警语信息：未记录身高；小于18.5；18.5到24.9；
    * 24.9到29.9；29.9到34.9；34.9到39.9；39.9以上
    * */
    public CharSequence describe(LocalDate date, DayInfo dayInfo, List<Float> weights) {
        // Returns null for a null or empty weight list.
        if (null == weights || weights.size() == 0) return null;
        Float weight = weights.get(0);//记录列表中的第一个记录的体重值
        if (null == heights || heights.size() == 0) {
            return ResourceUtils.getString2(R.string.record_height_hint, ResourceUtils.formatFloat(weight));
        }
        Float h = heights.get(0).floatValue() / 100.0f;
        float bmi = weight / (h * h);
        String content = null;

        // Bands are checked in rising order, so each upper bound belongs to its own band: exactly
        // 24.9 counts as normal, 29.9 as partial fat, and 18.5 as normal because this test is
        // strict.
        if (bmi < 18.5) {//过瘦
            String dis = formatDeviation(bmi, h.floatValue(), false);//返回体重偏差值
            content = ResourceUtils.getString2(R.string.bmi_lean, ResourceUtils.formatFloat(bmi), dis);
        } else if (bmi <= 24.9) {//正常
            content = ResourceUtils.getString2(R.string.bmi_standard, ResourceUtils.formatFloat(bmi));
        } else if (bmi <= 29.9) {//偏胖
            String dis = formatDeviation(bmi, h.floatValue(), true);
            content = ResourceUtils.getString2(R.string.bmi_partial_fat, ResourceUtils.formatFloat(bmi), dis);
        } else if (bmi <= 34.9) {//肥胖
            String dis = formatDeviation(bmi, h.floatValue(), true);
            content = ResourceUtils.getString2(R.string.bmi_fat, ResourceUtils.formatFloat(bmi), dis);
        } else if (bmi <= 39.9) {//肥胖
            String dis = formatDeviation(bmi, h.floatValue(), true);
            content = ResourceUtils.getString2(R.string.bmi_fat, ResourceUtils.formatFloat(bmi), dis);
        } else {//高度肥胖
            String dis = formatDeviation(bmi, h.floatValue(), true);
            content = ResourceUtils.getString2(R.string.bmi_highly_fat, ResourceUtils.formatFloat(bmi), dis);
        }

        return content;
    }

    /**
     * Converts the BMI gap back into kilograms with the height in metres. Example: height 1.65 and
     * BMI 28 give (28 - 24.9) × 2.7225 ≈ 8.44 kg over; height 1.6 and BMI 17 give (18.5 - 17) ×
     * 2.56 = 3.84 kg under.
     */
    private String formatDeviation(float bmi, float height, boolean fat) {
        if (fat) {//比如：bmi 28-24.9
            return ResourceUtils.formatFloat((float) ((bmi - 24.9) * (double) (height * height)));
        } else {
            return ResourceUtils.formatFloat((float) ((18.5 - bmi) * (double) (height * height)));
        }
    }
}
