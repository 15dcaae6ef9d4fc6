/*
 * Shows a popup with a wheel of day counts between start and end, each labelled with the plural
 * day resource, and returns the chosen count when confirm is tapped. The default is clamped into
 * range before the wheel is filled, and the wheel's callback keeps selectedValue current. Confirm
 * passes the value to the OnValueSelectListener before dismissing; cancel only dismisses.
 */
package com.zenmeza.period.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.meltatec.hayaa.R;

public class DayValuePopup extends BasePopup {
    public interface OnValueSelectListener {
        void onValueSelected(int value);
    }

    public static DayValuePopup newInstance(Activity activity, int start, int end, int defaultValue) {
        Bundle bundle = new Bundle();
        bundle.putInt("start", start);
        bundle.putInt("end", end);
        bundle.putInt("default", defaultValue);
        return new DayValuePopup(activity, bundle);
    }

    private DayValuePopup(Activity activity, Bundle args) {
        super(activity, args);
    }

    private OnValueSelectListener listener;
    private int selectedValue;

    @Override
    protected View onCreateView(Bundle arguments) {
        selectedValue = arguments.getInt("default");
        int min = arguments.getInt("start");
        int max = arguments.getInt("end");

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_select_day, null, false);
        WheelValuePicker picker = view.findViewById(R.id.picker);
        // Clamping here keeps selectedValue equal to the entry the wheel starts on. With start 1,
        // end 10 and default 15, both become 10.
        selectedValue = Math.max(min, selectedValue);
        selectedValue = Math.min(max, selectedValue);
        // No placeholder is added, and true makes each label the plural resource for that number.
        picker.populateFormattedRange(min, max, selectedValue, false, R.plurals.day, true);
        picker.setOnValueChangeListener(value -> {
            if (value != null) {
                selectedValue = (int) value;
            }
        });
        View confirm = view.findViewById(R.id.tvConfirmSelect);
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onValueSelected(selectedValue);
            }
            dismiss();
        });
        View cancel = view.findViewById(R.id.tvCancelSelect);
        cancel.setOnClickListener(v -> dismiss());
        return view;
    }

    public void setOnValueSelectListener(OnValueSelectListener listener) {
        this.listener = listener;
    }
}
