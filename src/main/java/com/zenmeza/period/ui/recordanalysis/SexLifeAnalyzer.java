/*
 * Wraps a day's sex life codes in a titled list item with no content text. Only selectedValues and
 * hasContent carry the record, and exceptions are logged and give null.
 */
package com.zenmeza.period.ui.recordanalysis;

import com.meltatec.hayaa.R;
import com.zenmeza.period.data.DayInfo;

import java.util.List;

import java.time.LocalDate;
import unnamed.Logger2;
import unnamed.ResourceUtils;

public class SexLifeAnalyzer implements Analyzer<String> {

    @Override
    public AnalysisItem analyze(LocalDate date, DayInfo dayInfo, List<String> sexLifeValues) {
        try {
            ListAnalysisItem analysisItem = new ListAnalysisItem();
            analysisItem.title = ResourceUtils.getStringRes(R.string.sex_life_title);
            analysisItem.date = date;
            // A non-empty list sets hasContent even though content stays null, so any display has
            // to rely on selectedValues.
            if (sexLifeValues != null && !sexLifeValues.isEmpty()) {
                analysisItem.selectedValues = sexLifeValues;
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
}
