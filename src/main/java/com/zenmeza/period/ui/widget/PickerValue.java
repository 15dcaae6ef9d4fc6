/*
 * Holds one wheel entry: either a number with an optional label, or a placeholder made by the
 * no-argument constructor. toString supplies the text the wheel shows, and equals compares entries
 * by number.
 */
package com.zenmeza.period.ui.widget;

import android.text.TextUtils;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;

import unnamed.ResourceUtils;

public class PickerValue {
    private int value;

    private String label;

    private boolean defaultSelected;

    public PickerValue() {
        defaultSelected = true;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PickerValue) {
            PickerValue pickerValue = (PickerValue) obj;
            // A placeholder equals only another placeholder, so it never matches a numeric entry.
            // Between two numeric entries only value counts, so PickerValue(3) equals
            // PickerValue(3, label).
            if (pickerValue.defaultSelected || this.defaultSelected) {
                return pickerValue.defaultSelected == this.defaultSelected;
            }
            return pickerValue.value == this.value;
        }
        return false;
    }

    @Override
    public String toString() {
        if (defaultSelected) {
            return App.getApplicationInstance().getString(R.string.select_default);
        }
        // Without a label the number alone is shown; otherwise the pick_day_format string combines
        // the number and the label.
        if (TextUtils.isEmpty(label)) {
            return ResourceUtils.intToString(value);
        }
        return ResourceUtils.getString(R.string.pick_day_format, value, label);
    }

    public int getValue() {
        return value;
    }

    public boolean isDefaultSelected() {
        return defaultSelected;
    }

    public PickerValue(int value, String label) {
        this.label = label;
        this.value = value;
    }

    public PickerValue(int value) {
        this.value = value;
    }
}
