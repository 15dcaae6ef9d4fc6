/*
 * Caches a date and its DayInfo from the settings manager, so every analyzer call gets the same
 * pair. setDate must come before analyze, because both fields start null.
 */
package com.zenmeza.period.ui.recordanalysis;

import com.zenmeza.period.base.App;
import com.zenmeza.period.data.DayInfo;

import java.util.List;

import java.time.LocalDate;

public class AnalysisHelper {
    private LocalDate date;
    private DayInfo dayInfo;

    public void setDate(LocalDate date) {
        this.date = date;
        this.dayInfo = App.getApplicationInstance().getSettingsManager().getDayInfo(date);
    }

    public <T> AnalysisItem analyze(List<T> values, Analyzer<T> analyzer) {
        return analyzer.analyze(date, dayInfo, values);
    }
}
