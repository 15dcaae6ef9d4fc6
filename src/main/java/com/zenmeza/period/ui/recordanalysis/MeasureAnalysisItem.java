/*
 * Result for numeric categories: one value, with a summary line and unit text.
 */
package com.zenmeza.period.ui.recordanalysis;

public class MeasureAnalysisItem extends AnalysisItem {
    public CharSequence summary;
    public float value;
    public String unit;
}
