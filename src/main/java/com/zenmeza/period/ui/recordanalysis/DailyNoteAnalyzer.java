/*
 * Wraps a day's notes in a titled list item: the whole list goes to selectedValues, while only the
 * first note becomes the content. Exceptions are logged and give null.
 */
package com.zenmeza.period.ui.recordanalysis;

import com.meltatec.hayaa.R;
import com.zenmeza.period.data.DayInfo;

import java.util.List;

import java.time.LocalDate;
import unnamed.Logger2;
import unnamed.ResourceUtils;

public class DailyNoteAnalyzer implements Analyzer<String> {

    @Override
    public AnalysisItem analyze(LocalDate date, DayInfo dayInfo, List<String> noteValues) {
        try {
            ListAnalysisItem analysisItem = new ListAnalysisItem();
            analysisItem.title = ResourceUtils.getStringRes(R.string.daily_note_title);
            analysisItem.date = date;
            if (noteValues != null && !noteValues.isEmpty()) {
                analysisItem.selectedValues = noteValues;
                // Any notes after the first are kept in selectedValues but never appear in
                // content.
                analysisItem.content = noteValues.get(0);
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
