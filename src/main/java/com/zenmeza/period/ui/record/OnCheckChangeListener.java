/*
 * Reports a view and its new checked state; CheckableFlowItem calls it from toggle and setChecked.
 */
package com.zenmeza.period.ui.record;

import android.view.View;

public interface OnCheckChangeListener {
    void onCheckedChanged(View view, boolean isChecked);
}
