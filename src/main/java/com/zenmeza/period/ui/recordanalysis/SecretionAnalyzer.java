/*
 * Turns a day's secretion codes into a titled list item. Its text joins one string resource per
 * code, looked up by name. Exceptions are logged and give null.
 */
package com.zenmeza.period.ui.recordanalysis;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;
import com.zenmeza.period.data.DayInfo;

import java.util.List;

import java.time.LocalDate;
import unnamed.Logger2;
import unnamed.ResourceUtils;

public class SecretionAnalyzer implements Analyzer<String> {

    @Override
    public AnalysisItem analyze(LocalDate date, DayInfo dayInfo, List<String> secretionValues) {
        try {
            ListAnalysisItem analysisItem = new ListAnalysisItem();
            analysisItem.title = ResourceUtils.getStringRes(R.string.secretions_title);
            analysisItem.date = date;
            if (secretionValues != null && !secretionValues.isEmpty()) {
                analysisItem.selectedValues = secretionValues;
                analysisItem.content = buildSecretionText(date, dayInfo, secretionValues);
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

    public CharSequence buildSecretionText(LocalDate date, DayInfo dayInfo, List<String> secretionValues) {
        if (secretionValues == null || secretionValues.size() == 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < secretionValues.size(); i++) {
            // Names use the ra_period_ prefix whatever the day type, so code "40" looks up
            // ra_period_40. Codes with no such string add nothing.
            String keyName = "ra_period_" + secretionValues.get(i);
            String analysisInfo = ResourceUtils.getStringByName(App.getApplicationInstance(), keyName);
            if (analysisInfo != null) {
                // Texts are joined with no separator. If none match, content is an empty string
                // while hasContent is still true.
                builder.append(analysisInfo);
            }
        }
        return builder.toString();
    }
}
