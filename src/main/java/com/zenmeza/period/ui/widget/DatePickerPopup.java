/*
 * Shows a three-wheel date picker limited to a minimum and a maximum date, and returns the chosen
 * date when confirm is tapped. The dates travel as serializable bundle entries. onCreateView reads
 * them, starts selectedDate at the default, lets the picker overwrite it on each change and passes
 * it to the listener on confirm.
 */
package com.zenmeza.period.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.meltatec.hayaa.R;

import java.time.LocalDate;

public class DatePickerPopup extends BasePopup {

    public static DatePickerPopup newInstance(Activity activity, LocalDate min, LocalDate max, LocalDate defaultDate) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("start", min);
        bundle.putSerializable("end", max);
        bundle.putSerializable("default_date", defaultDate);
        return new DatePickerPopup(activity, bundle);
    }

    private DatePickerPopup(Activity activity, Bundle args) {
        super(activity, args);
    }

    private WheelDatePicker.OnDateChangeListener listener;
    private LocalDate selectedDate;

    public void setOnDateSelectListener(WheelDatePicker.OnDateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected View onCreateView(Bundle arguments) {
        LocalDate min = (LocalDate) arguments.getSerializable("start");
        LocalDate max = (LocalDate) arguments.getSerializable("end");
        LocalDate defaultDate = (LocalDate) arguments.getSerializable("default_date");
        selectedDate = defaultDate;

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_select_date, null, false);
        WheelDatePicker picker = view.findViewById(R.id.picker);
        // false means no placeholder year is added, so the wheels start on the default date
        // itself.
        picker.setDates(min, max, defaultDate,false);
        picker.setOnDateChange(date -> selectedDate = date);
        View confirm = view.findViewById(R.id.tvConfirmSelect);
        confirm.setOnClickListener(v -> {
            // The picker reports null while its year wheel is on a placeholder. In that case the
            // listener is skipped and the popup still closes.
            if (listener != null && selectedDate != null) {
                listener.onDateSelected(selectedDate);
            }
            dismiss();
        });
        View cancel = view.findViewById(R.id.tvCancelSelect);
        cancel.setOnClickListener(v -> dismiss());
        return view;
    }
}
