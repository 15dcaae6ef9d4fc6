/*
 * Turns a day's body symptom codes into a titled list item. Its text joins, for each code, the
 * feed item's remark and an analysis line taken from a string array resource. Which family of
 * arrays is used depends on whether the day is a menstruation day.
 */
package com.zenmeza.period.ui.recordanalysis;

import android.text.TextUtils;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;
import com.zenmeza.period.data.DayInfo;

import java.util.List;
import java.util.Random;

import java.time.LocalDate;
import unnamed.Logger2;
import unnamed.ResourceUtils;

public class BodySymptomAnalyzer implements Analyzer<String> {

    /**
     * Any exception is logged and the method returns null instead of an item. A non-empty list
     * sets hasContent even when no code matched a resource and the text is empty.
     */
    @Override
    public AnalysisItem analyze(LocalDate date, DayInfo dayInfo, List<String> symptomValues) {
        try {
            ListAnalysisItem analysisItem = new ListAnalysisItem();
            analysisItem.title = ResourceUtils.getStringRes(R.string.body_symptom);
            analysisItem.date = date;
            if (symptomValues != null && !symptomValues.isEmpty()) {
                analysisItem.selectedValues = symptomValues;
                analysisItem.content = buildSymptomText(date, dayInfo, symptomValues);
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

    public CharSequence buildSymptomText(LocalDate date, DayInfo dayInfo, List<String> symptomValues) {
        if (symptomValues == null || symptomValues.size() == 0) {
            return null;
        }

        String keyNamePrefix;
        // Arrays are named by prefix plus code, so code "12" looks up "ra_period_12" on a
        // menstruation day and "ra_not_period_12" on any other day.
        if (dayInfo.getDayType() == DayInfo.DayType.menstruationDayIndex) {
            keyNamePrefix = "ra_period_";
        } else {
            keyNamePrefix = "ra_not_period_";
        }

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < symptomValues.size(); i++) {
            String symptomValue = symptomValues.get(i);
            String keyName = keyNamePrefix + symptomValue;
            String[] analysisArray = ResourceUtils.getStringArrayByName(App.getApplicationInstance(), keyName);

            // Codes with no matching array add nothing. The blank-line separator is written only
            // once text already exists, so it never starts the result.
            if (analysisArray != null) {
                if (!TextUtils.isEmpty(builder.toString())) {
                    builder.append("\n\n");
                }
                builder.append(App.getApplicationInstance().getRecordManager().findFeedItem(symptomValues.get(i)).getRemark());
                builder.append(": ");
                // With several entries, one is picked at random on each call, so rebuilding the
                // same day can give different text.
                if (analysisArray.length > 1) {
                    int index = new Random().nextInt(analysisArray.length);
                    builder.append(analysisArray[index]);
                } else {
                    builder.append(analysisArray[0]);
                }
            }
        }

        return builder.toString();
    }
}
