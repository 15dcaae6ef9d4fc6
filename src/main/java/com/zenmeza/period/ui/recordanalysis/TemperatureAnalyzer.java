/*
 * Builds a measure item from a day's temperature readings using only the first value. It fills the
 * numeric value, a summary line and a high, low or normal message chosen against fixed limits.
 * status holds the normal-range text whether or not there is a reading. Exceptions are logged and
 * give null.
 */
package com.zenmeza.period.ui.recordanalysis;

import android.content.Context;

import com.meltatec.hayaa.R;
import com.zenmeza.period.data.DayInfo;

import java.util.List;

import java.time.LocalDate;
import unnamed.Logger2;
import unnamed.ResourceUtils;

public class TemperatureAnalyzer implements Analyzer<Float> {

    public TemperatureAnalyzer(Context context) {
    }

    @Override
    public AnalysisItem analyze(LocalDate date, DayInfo dayInfo, List<Float> temperatureValues) {
        try {
            MeasureAnalysisItem analysisItem = new MeasureAnalysisItem();
            final String title = ResourceUtils.getStringRes(R.string.temperature);
            final String unit = ResourceUtils.getStringRes(R.string.normal_temperature_range);
            analysisItem.title = title;
            analysisItem.status = unit;
            analysisItem.date = date;
            if (temperatureValues != null && !temperatureValues.isEmpty()) {
                // Both the value and the message read the first element, so [36.8, 38.0] shows
                // 36.8 with the normal message.
                float value = latestTemperature(temperatureValues);
                CharSequence content = buildTemperatureText(date, dayInfo, temperatureValues);
                analysisItem.value = value;
                analysisItem.summary = ResourceUtils.getString2(R.string.temperature_today, ResourceUtils.formatFloat(value));
                analysisItem.content = content;
                analysisItem.hasContent = true;
            } else {
                analysisItem.hasContent = false;
            }
            return analysisItem;
        } catch (Exception e) {
            Logger2.logThrowable(e);
            return null;
        }
    }

    public CharSequence buildTemperatureText(LocalDate date, DayInfo dayInfo, List<Float> temperatureValues) {
        if (temperatureValues == null || temperatureValues.size() == 0) {
            return null;
        }

        // Example: 37.5 gives the high message, 36.0 the low one and 36.8 the normal one; each
        // message embeds the formatted reading.
        Float temperature = temperatureValues.get(0);

        // The limits are float literals, so a stored 37.2f or 36.3f equals its limit and reads
        // normal.
        if (temperature > 37.2f) {
            return ResourceUtils.getString2(R.string.temp_high_format, ResourceUtils.formatFloat(temperature));
        } else if (temperature < 36.3f) {
            return ResourceUtils.getString2(R.string.temp_low_format, ResourceUtils.formatFloat(temperature));
        } else {
            return ResourceUtils.getString2(R.string.temp_normal_format, ResourceUtils.formatFloat(temperature));
        }
    }

    private float latestTemperature(List<Float> temperatureValues) {
        if (temperatureValues == null || temperatureValues.size() == 0) {
            // -1 is reached only on empty input, which analyze filters out before calling this.
            return -1;
        }
        return temperatureValues.get(0);
    }
}
