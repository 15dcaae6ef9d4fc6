/*
 * Builds a measure item from a day's water amounts using the first value. A count derived from it
 * fills the summary and unit fields, and the amount picks a low or good message. status holds the
 * normal-range text, and exceptions are logged and give null.
 */
package com.zenmeza.period.ui.recordanalysis;

import com.meltatec.hayaa.R;
import com.zenmeza.period.data.DayInfo;

import java.util.List;

import java.time.LocalDate;
import unnamed.Logger2;
import unnamed.ResourceUtils;

public class WaterAnalyzer implements Analyzer<Float> {

    @Override
    public AnalysisItem analyze(LocalDate date, DayInfo dayInfo, List<Float> waterValues) {
        try {
            MeasureAnalysisItem analysisItem = new MeasureAnalysisItem();
            final String title = ResourceUtils.getStringRes(R.string.drink_water);
            final String unit = ResourceUtils.getStringRes(R.string.normal_water_range);
            analysisItem.title = title;
            analysisItem.status = unit;
            analysisItem.date = date;
            // A first value of zero or less counts as no record, so hasContent is false.
            if (waterValues != null && !waterValues.isEmpty() && waterValues.get(0) > 0f) {
                // The count is the amount divided by 0.25, then truncated. For example, 1.6 gives
                // about 6.4, stored as 6, and both the summary and unit carry this count.
                String value = ResourceUtils.intToString((int) (waterValues.get(0) / 0.25f));
                String volume = ResourceUtils.formatFloat(waterValues.get(0));
                CharSequence content = buildWaterText(date, dayInfo, waterValues);
                analysisItem.summary = ResourceUtils.getString2(R.string.drink_today, value, volume);
                analysisItem.content = content;
                analysisItem.hasContent = true;
                analysisItem.unit = value;
            } else {
                analysisItem.hasContent = false;
            }
            return analysisItem;
        } catch (Exception e) {
            Logger2.logThrowable(e);
            return null;
        }
    }

    public CharSequence buildWaterText(LocalDate date, DayInfo dayInfo, List<Float> waterValues) {
        if (waterValues == null || waterValues.size() == 0) {
            return null;
        }

        Float water = waterValues.get(0);

        // The float is compared as a double against 1.5, which both types hold exactly, so 1.5
        // reads good and 1.4 reads low.
        if (water < 1.5) {
            return ResourceUtils.getStringRes(R.string.water_low);
        } else {
            return ResourceUtils.getStringRes(R.string.water_good);
        }
    }
}
