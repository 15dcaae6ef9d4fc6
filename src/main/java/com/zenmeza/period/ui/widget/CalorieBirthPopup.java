/*
 * Shows a popup with one number wheel bounded by a start and an end value, optionally with a
 * placeholder entry next to the default, and reports the chosen number when confirm is tapped.
 * newInstance packs the settings into a bundle, and onCreateView reads them back to fill the
 * wheel. The wheel's change callback keeps selectedValue current, and the confirm button hands it
 * to the OnDaySelectListener before dismissing. The three background setters change views that are
 * assigned in onCreateView, so they work only after the view has been created.
 */
package com.zenmeza.period.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltatec.hayaa.R;
import com.zenmeza.period.ui.record.CalorieCalculateActivity;

import unnamed.Analytics;
import unnamed.AnalyticsEvent;

public class CalorieBirthPopup extends BasePopup {
    public CalorieBirthPopup(Activity activity, Bundle args) {
        super(activity, args);
    }

    public interface OnDaySelectListener {
        void onDaySelected(int day);
    }

    /**
     * isDefaultSelected is stored as "showSelect"; it makes the wheel add a placeholder entry just
     * before the default value and start on that entry.
     */
    public static CalorieBirthPopup newInstance(Activity activity, int start, int end, int defaultValue,boolean isDefaultSelected) {
        Bundle bundle = new Bundle();
        bundle.putInt("start", start);
        bundle.putInt("end", end);
        bundle.putInt("defaultValue",defaultValue);
        bundle.putBoolean("showSelect",isDefaultSelected);
        CalorieBirthPopup pop = new CalorieBirthPopup(activity, bundle);
        return pop;
    }

    private OnDaySelectListener listener;
    /**
     * Starts as the bundle's default and then follows the wheel. Choosing the placeholder reports
     * null, which leaves the previous number here.
     */
    private int selectedValue;
    private TextView cancelView;
    private TextView confirmView;
    private RelativeLayout titleLayout;

    public void setConfirmBackground(int id) {
        confirmView.setBackgroundResource(id);
    }

    public void setCancelBackground(int id) {
        cancelView.setBackgroundResource(id);
    }

    @Override
    protected View onCreateView(Bundle arguments) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_select_day, null, false);
        WheelValuePicker picker = view.findViewById(R.id.picker);
        confirmView = view.findViewById(R.id.tvConfirmSelect);
        cancelView = view.findViewById(R.id.tvCancelSelect);
        titleLayout = view.findViewById(R.id.rlTitle);
        // Set from the bundle so that confirming without touching the wheel still reports the
        // default.
        selectedValue = arguments.getInt("defaultValue");
        picker.populateRange(arguments.getInt("start"), arguments.getInt("end"), arguments.getInt("defaultValue"),arguments.getBoolean("showSelect"));
        picker.setOnValueChangeListener((value) -> {
            if (value != null) {
                selectedValue = (int) value;
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDaySelected(selectedValue);
                }
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel is logged as an analytics event only when the host activity is
                // CalorieCalculateActivity; with any other host the popup just dismisses.
                if (getActivity() instanceof CalorieCalculateActivity){
                    Analytics.track(getActivity(), AnalyticsEvent.calorie_birth_cancel);
                }
                dismiss();
            }

        });
        return view;
    }

    public void setTitleBackground(int id) {
        titleLayout.setBackgroundResource(id);
    }

    public void setOnDaySelectListener(OnDaySelectListener listener) {
        this.listener = listener;
    }
}
