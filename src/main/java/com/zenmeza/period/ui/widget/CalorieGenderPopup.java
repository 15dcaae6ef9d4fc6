/*
 * Shows a popup with a wheel of the given strings, styled with fixed weight-themed backgrounds,
 * and returns the chosen string when confirm is tapped. newInstance stores the list, the default
 * and the placeholder flag in a bundle. onCreateView fills the wheel from that bundle, keeps
 * selectedValue in step with the wheel and passes it to the OnStringSelectListener on confirm.
 * Cancel always records an analytics event before dismissing.
 */
package com.zenmeza.period.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltatec.hayaa.R;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.AnalyticsEvent;

public class CalorieGenderPopup extends BasePopup {

    public CalorieGenderPopup(Activity activity, Bundle args) {
        super(activity, args);
    }

    public interface OnStringSelectListener {
        void onStringSelected(String str);
    }

    /**
     * With showSelect true, the wheel gets an empty-string entry just before defaultValue and
     * starts on that entry.
     */
    public static CalorieGenderPopup newInstance(Activity activity, ArrayList<String> strings,String defaultValue, boolean showSelect) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", strings);
        bundle.putString("defaultValue",defaultValue);
        bundle.putBoolean("showSelect",showSelect);
        CalorieGenderPopup pop = new CalorieGenderPopup(activity, bundle);
        return pop;
    }

    private OnStringSelectListener listener;
    /**
     * Holds the default until the wheel reports a change. Picking the empty placeholder entry
     * stores that empty string, and the listener then receives it on confirm.
     */
    private String selectedValue;

    @Override
    protected View onCreateView(Bundle arguments) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_select_day, null, false);
        WheelValuePicker picker = view.findViewById(R.id.picker);
        RelativeLayout titleLayout = view.findViewById(R.id.rlTitle);
        TextView cancelView = view.findViewById(R.id.tvCancelSelect);
        TextView confirmView = view.findViewById(R.id.tvConfirmSelect);
        // These views are local to this method, so their styling is fixed here and cannot be
        // changed from outside.
        cancelView.setBackgroundResource(R.drawable.selectable_weight);
        confirmView.setBackgroundResource(R.drawable.selectable_weight);
        titleLayout.setBackgroundResource(R.color.color_weight);
        selectedValue = arguments.getString("defaultValue");
        picker.populateStrings(arguments.getStringArrayList("list"),arguments.getString("defaultValue"),arguments.getBoolean("showSelect"));
        picker.setOnValueChangeListener(value -> {
            if (value != null) {
                selectedValue = (String) value;
            }
        });
        confirmView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onStringSelected(selectedValue);
            }
            dismiss();
        });
        cancelView.setOnClickListener(v -> {
            Analytics.track(getActivity(), AnalyticsEvent.calorie_gender_cancel);
            dismiss();
        });
        return view;
    }

    public void setOnStringSelectListener(OnStringSelectListener listener) {
        this.listener = listener;
    }
}
