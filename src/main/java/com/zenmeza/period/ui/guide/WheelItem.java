/*
 * One entry of a wheel picker. It wraps an optional integer and shows it as a number, as a month
 * name in month mode, or as a default prompt when no value is set.
 */
package com.zenmeza.period.ui.guide;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;

import java.text.DateFormatSymbols;

import unnamed.ResourceUtils;

public class WheelItem {

    private Integer value;

    private boolean monthMode;

    public WheelItem(int value) {
        this.value = value;
        this.monthMode = false;
    }

    public WheelItem(int value, boolean monthMode) {
        this.value = value;
        this.monthMode = monthMode;
    }

    public WheelItem(boolean monthMode) {
        this.monthMode = monthMode;
    }

    public WheelItem() {
        this.monthMode = false;
    }

    @Override
    public boolean equals(final Object obj) {
        // Equal to another WheelItem holding the same value, where two empty items are equal, or
        // to an Integer of the same value. monthMode is not compared.
        if (obj != null && obj instanceof WheelItem) {
            if (value == null && ((WheelItem) obj).getValue() == null) {
                return true;
            }
            return value != null && value.equals(((WheelItem) obj).getValue());
        } else if (obj != null && obj instanceof Integer) {
            return value != null && value.equals(obj);
        }

        return false;
    }

    @Override
    public String toString() {
        // An item with no value shows the select_default string resource, whatever its mode.
        if (value == null) {
            return App.getApplicationInstance().getString(R.string.select_default);
        } else {
            if (monthMode) {
                String[] months = (new DateFormatSymbols()).getMonths();
                // The value is 1-based and must lie between 1 and 12: 1 gives the first month name
                // of the default locale's symbols.
                return months[value - 1];
            }

            // Outside month mode the number is formatted through ResourceUtils.intToString.
            return ResourceUtils.intToString(value);
        }
    }

    public Integer getValue() {
        return value;
    }
}
