/*
 * Lets the user pick an hour and a minute on two wheels, and converts between wheel positions and
 * LocalTime. ButterKnife binds the two wheel fields during construction, and the wheels are then
 * filled with 0 to 23 and 0 to 59. getTime reads the current positions, and setTime moves the
 * wheels to a given time.
 */
package com.zenmeza.period.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.aigestudio.wheelpicker.WheelPicker;
import com.meltatec.hayaa.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceUtils;
import java.time.LocalTime;

public class WheelTimePicker extends LinearLayout {

    public WheelTimePicker(Context context) {
        this(context, null);
    }

    /**
     * Package-private so that WheelTimePicker_ViewBinding can assign it.
     */
    WheelPicker mHourPicker;

    WheelPicker mMinutePicker;

    private final List<TimeValue> hours = new ArrayList<>();
    private final List<TimeValue> minutes = new ArrayList<>();

    public LocalTime getTime() {
        // Each list holds TimeValue(i) at position i, so a position maps straight to the hour or
        // minute. Seconds are always 0.
        return LocalTime.of(hours.get(mHourPicker.getCurrentItemPosition()).value,
                minutes.get(mMinutePicker.getCurrentItemPosition()).value,
                0);
    }

    public void setTime(LocalTime timeOfDay) {
        int hour = timeOfDay.getHour();
        int minute = timeOfDay.getMinute();
        // indexOf works because TimeValue.equals compares only the number, which gives position
        // hour and position minute.
        mHourPicker.setSelectedItemPosition(hours.indexOf(new TimeValue(hour)));
        mMinutePicker.setSelectedItemPosition(minutes.indexOf(new TimeValue(minute)));
    }

    public WheelTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_wheel_time_picker, this);
        ButterKnife.bind(this, this);
        // In the layout editor the lists stay empty and no data is set on the wheels.
        if (!isInEditMode()) {
            for (int i = 0; i < 24; i++) {
                hours.add(new TimeValue(i));
            }
            mHourPicker.setData(hours);

            for (int i = 0; i < 60; i++) {
                minutes.add(new TimeValue(i));
            }
            mMinutePicker.setData(minutes);
        }
    }

    private static class TimeValue extends Object {

        private final int value;

        public TimeValue(int i) {
            value = i;
        }

        @Override
        public boolean equals(Object obj) {
            return obj != null && obj instanceof TimeValue && ((TimeValue) obj).value == value;
        }

        @Override
        public String toString() {
            // This text is what each wheel entry shows.
            return ResourceUtils.getString(R.string.time_value_format, value);
        }
    }
}
