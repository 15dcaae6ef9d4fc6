/*
 * Assigns WheelTimePicker's two wheel fields from the inflated layout by id;
 * findRequiredViewAsType fails if a view is missing or is not a WheelPicker. unbind clears
 * nothing, so the fields keep their views.
 */
package com.zenmeza.period.ui.widget;

import android.view.View;

import butterknife.Unbinder;

import com.aigestudio.wheelpicker.WheelPicker;
import com.meltatec.hayaa.R;

import butterknife.internal.Utils;

public class WheelTimePicker_ViewBinding implements Unbinder {
    public WheelTimePicker_ViewBinding(WheelTimePicker target, View source) {
        target.mHourPicker = Utils.findRequiredViewAsType(source, R.id.hourPicker, "field 'mHourPicker'", WheelPicker.class);
        target.mMinutePicker = Utils.findRequiredViewAsType(source, R.id.minutePicker, "field 'mMinutePicker'", WheelPicker.class);
    }

    @Override
    public void unbind() {
    }
}
