/*
 * Contract each record analyzer implements: it turns one day's values of type T into an
 * AnalysisItem.
 */
package com.zenmeza.period.ui.recordanalysis;

import java.util.List;

import java.time.LocalDate;
import com.zenmeza.period.data.DayInfo;

public interface Analyzer<T> {
    AnalysisItem analyze(LocalDate date, DayInfo dayInfo, List<T> values);
}
