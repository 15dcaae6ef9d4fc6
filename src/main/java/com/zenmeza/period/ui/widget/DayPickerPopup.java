/*
 * Bottom popup that lets the user pick a time of day and a ReminderOffset on two wheels, then
 * reports both through TimeSelectListener on confirm. newInstance packs the default time, the
 * offset list and the default offset into a Bundle. The base constructor hands that Bundle to
 * onCreateView, which builds and presets the wheels. selectedDay holds the current offset choice
 * and is updated by the day wheel.
 */
package com.zenmeza.period.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.meltatec.hayaa.R;

import java.util.ArrayList;

import java.time.LocalTime;

/**
 * Bottom popup with a time wheel and a day wheel. ReminderOffset must be Parcelable and LocalTime
 * Serializable, because both travel in the Bundle.
 */
public class DayPickerPopup extends BasePopup {

    /**
     * Has no initializer, which keeps the value that onCreateView assigns while the superclass
     * constructor runs.
     */
    private ReminderOffset selectedDay;
    private TimeSelectListener timeSelectListener;

    public DayPickerPopup(Activity activity,
                          Bundle params) {
        super(activity, params);
    }

    public static DayPickerPopup newInstance(Activity activity,
                                             LocalTime defaultTime,
                                             ReminderOffset dayParam,
                                             ArrayList<ReminderOffset> dayParams) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("default_time", defaultTime);
        bundle.putParcelableArrayList("day_params", dayParams);
        bundle.putParcelable("default_day_params", dayParam);
        return new DayPickerPopup(activity, bundle);
    }

    @Override
    protected View onCreateView(Bundle params) {
        selectedDay = params.getParcelable("default_day_params");
        LocalTime defaultTime = (LocalTime) params.getSerializable("default_time");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_selected_remind_time,
                null, false);
        WheelTimePicker wheelTimePicker = view.findViewById(R.id.wheelTimePicker);

        wheelTimePicker.setTime(defaultTime);
        view.findViewById(R.id.tvCancelSelectTime).setOnClickListener(v -> dismiss());
        // The time is read from the wheel and the listener from its field when the button is
        // clicked, so setTimeSelectListener can be called after newInstance.
        view.findViewById(R.id.tvConfirmSelectTime).setOnClickListener(v -> {
            if (timeSelectListener != null) {
                timeSelectListener.onTimeSelected(wheelTimePicker.getTime(),
                        selectedDay);
            }
            dismiss();
        });
        ArrayList<ReminderOffset> dayParams = params.getParcelableArrayList("day_params");
        WheelPicker dayPicker = view.findViewById(R.id.dayPicker);
        dayPicker.setData(dayParams);
        // Only ReminderOffset items replace the selection; an item of any other type leaves the
        // previous value.
        dayPicker.setOnItemSelectedListener((wheelPicker, o, i) -> {
            if (o instanceof ReminderOffset) {
                selectedDay = (ReminderOffset) o;
            }
        });
        if (dayParams != null) {
            // indexOf matches with equals, so the default offset must equal an element of the
            // list; when it is absent, indexOf returns -1.
            dayPicker.setSelectedItemPosition(dayParams.indexOf(selectedDay));
        }
        return view;
    }

    public void setTimeSelectListener(TimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public interface TimeSelectListener {
        void onTimeSelected(LocalTime timeOfDay,
                            ReminderOffset dayParams);
    }
}
