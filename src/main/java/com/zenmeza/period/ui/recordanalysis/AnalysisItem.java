/*
 * Plain result record that an analyzer fills in and returns, one per record category.
 */
package com.zenmeza.period.ui.recordanalysis;

import java.time.LocalDate;

public class AnalysisItem {
    public String title;
    public String status;
    public CharSequence content;
    public boolean hasContent;
    public LocalDate date;
}
