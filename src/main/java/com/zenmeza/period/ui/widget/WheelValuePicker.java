/*
 * Wraps one wheel and fills it with numbers, labelled numbers or strings, optionally with a
 * placeholder entry, then reports selections as plain values. Each populate method builds a new
 * list, swaps it into the wheel and selects the default. setOnValueChangeListener turns wheel
 * items back into an Integer, a String, or null for the numeric placeholder.
 */
package com.zenmeza.period.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.meltatec.hayaa.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceUtils;

public class WheelValuePicker extends FrameLayout {
    public WheelValuePicker(Context context) {
        this(context, null);
    }

    private WheelPicker picker;

    public interface OnValueChangeListener {
        void onValueSelected(Object value);
    }

    /**
     * Replaces any earlier item listener on the wheel. listener must not be null, because it is
     * called without a check. Items that are neither PickerValue nor String are ignored, and the
     * empty-string placeholder from populateStrings arrives as a String, not as null.
     */
    public void setOnValueChangeListener(OnValueChangeListener listener) {
        picker.setOnItemSelectedListener((picker, o, position) -> {
            if (o instanceof PickerValue) {
                PickerValue pickerValue = (PickerValue) o;
                if (pickerValue.isDefaultSelected()) {
                    listener.onValueSelected(null);
                } else {
                    listener.onValueSelected(pickerValue.getValue());
                }
            } else if (o instanceof String) {
                listener.onValueSelected(o);
            }
        });
    }

    /**
     * The default is clamped into min..max first. A placeholder goes just before the default and
     * the wheel starts on it: min 1, max 5 and default 3 give 1, 2, placeholder, 3, 4, 5, starting
     * at position 2.
     */
    public void populateRange(int min, int max, int defaultValue, boolean isDefaultSelected) {
        if (defaultValue < min) {
            defaultValue = min;
        }
        if (defaultValue > max) {
            defaultValue = max;
        }
        int pos = 0;
        int selectedIndex = 0;
        List<PickerValue> daysData = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            if (defaultValue == i) {
                selectedIndex = pos;
                if (isDefaultSelected) {
                    daysData.add(new PickerValue());
                    pos++;
                }
            }
            daysData.add(new PickerValue(i));
            pos++;
        }
        picker.setData(daysData);
        picker.setSelectedItemPosition(selectedIndex);
    }

    public WheelValuePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelValuePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_wheel_value_picker, this);
        picker = this.findViewById(R.id.wheelPicker);
    }

    /**
     * Same layout as populateRange, but each number carries a label. With usePlural true the label
     * is the plural of formatRes for that number; otherwise it is the plain formatRes string.
     */
    public void populateFormattedRange(int min, int max, int defaultValue, boolean isDefaultSelected, int formatRes, boolean usePlural) {
        if (defaultValue < min) {
            defaultValue = min;
        }
        if (defaultValue > max) {
            defaultValue = max;
        }
        int pos = 0;
        int selectedIndex = 0;
        List<PickerValue> daysData = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            if (defaultValue == i) {
                selectedIndex = pos;
                if (isDefaultSelected) {
                    daysData.add(new PickerValue());
                    pos++;
                }
            }
            String label = usePlural ? ResourceUtils.getQuantityString(formatRes, i) : ResourceUtils.getString(formatRes);
            daysData.add(new PickerValue(i, label));
            pos++;
        }
        picker.setData(daysData);
        picker.setSelectedItemPosition(selectedIndex);
    }

    /**
     * Nothing is clamped here. If defaultValue is not in values, the wheel starts at position 0
     * and no placeholder is added. Values are matched with TextUtils.equals, so a null default
     * matches a null entry.
     */
    public void populateStrings(List<String> values, String defaultValue, boolean isDefaultSelected) {
        int pos = 0;
        int selectedIndex = 0;
        List<String> valuesData = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            if (TextUtils.equals(defaultValue, values.get(i))) {
                selectedIndex = pos;
                if (isDefaultSelected) {
                    valuesData.add("");
                    pos++;
                }
            }
            valuesData.add(values.get(i));
            pos++;
        }
        picker.setData(valuesData);
        picker.setSelectedItemPosition(selectedIndex);
    }
}
