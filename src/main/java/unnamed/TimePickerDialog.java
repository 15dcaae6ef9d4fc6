/*
 * Popup that lets the user pick a reminder time. It starts at the LocalTime given to newInstance,
 * which travels as a Serializable in the params Bundle and is read back in onCreateView. When the
 * user confirms, the wheel's time goes to the listener set through setOnTimeSetListener.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.meltatec.hayaa.R;
import com.zenmeza.period.ui.widget.BasePopup;
import com.zenmeza.period.ui.widget.WheelTimePicker;

import java.time.LocalTime;

/** A bottom popup with DayPickerPopup's time wheel alone (the drink water reminder times). */
public class TimePickerDialog extends BasePopup {

    private OnTimeSetListener listener;

    private TimePickerDialog(Activity activity, Bundle params) {
        super(activity, params);
    }

    public static TimePickerDialog newInstance(Activity activity, LocalTime time) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("time", time);
        return new TimePickerDialog(activity, bundle);
    }

    @Override
    protected View onCreateView(Bundle params) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_selected_remind_time, null, false);
        // Only the time wheel is wanted, so the layout's day picker is hidden.
        view.findViewById(R.id.dayPicker).setVisibility(View.GONE);
        WheelTimePicker wheelTimePicker = view.findViewById(R.id.wheelTimePicker);
        wheelTimePicker.setTime((LocalTime) params.getSerializable("time"));
        view.findViewById(R.id.tvCancelSelectTime).setOnClickListener(v -> dismiss());
        // The wheel's time is read at the moment Confirm is tapped. With no listener set the
        // choice is dropped, and the popup closes in either case.
        view.findViewById(R.id.tvConfirmSelectTime).setOnClickListener(v -> {
            if (listener != null) {
                listener.onTimeSet(wheelTimePicker.getTime());
            }
            dismiss();
        });
        return view;
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        this.listener = listener;
    }

    public interface OnTimeSetListener {
        void onTimeSet(LocalTime time);
    }
}
