/*
 * Title and analysis text pair; the only constructor sets both fields.
 */
package com.zenmeza.period.data.model;

import androidx.annotation.Keep;

@Keep
public class RecordAnalysisBean {
    public String title;
    public String analysis;

    public RecordAnalysisBean(String title, String analysis) {
        this.title = title;
        this.analysis = analysis;
    }
}
