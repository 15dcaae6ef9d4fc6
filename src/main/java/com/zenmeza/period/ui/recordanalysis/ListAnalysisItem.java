/*
 * Result for choice-list categories: the chosen codes plus a status color.
 */
package com.zenmeza.period.ui.recordanalysis;

import java.util.List;

public class ListAnalysisItem extends AnalysisItem {
    public List<String> selectedValues;
    public int  color;
}
