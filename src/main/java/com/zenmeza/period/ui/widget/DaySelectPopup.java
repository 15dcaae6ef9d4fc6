/*
 * Bottom popup with a single wheel of strings; confirm reports the chosen index through
 * SelectListener and cancel just closes. The constructor is private, so newInstance is the way to
 * build it. newInstance puts the values and the default index in a Bundle that onCreateView reads.
 */
package com.zenmeza.period.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.meltatec.hayaa.R;

import java.util.ArrayList;

public class DaySelectPopup extends BasePopup {

    /**
     * Starts at the default index and changes when the wheel reports a selection.
     */
    private int selectedIndex;

    private SelectListener selectListener;

    private DaySelectPopup(Activity activity, Bundle params) {
        super(activity, params);
    }

    @Override
    protected View onCreateView(Bundle params) {
        ArrayList<String> values = params.getStringArrayList("values");
        // getInt returns 0 when the key is missing, so the first item becomes the fallback
        // default.
        int defaultIndex = params.getInt("default");
        View rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_select_day, null, false);

        WheelPicker dataPicker = rootView.findViewById(R.id.wheelPicker);
        if (values != null) {
            dataPicker.setData(values);
        }
        dataPicker.setSelectedItemPosition(defaultIndex);
        // Mirrors the preset wheel position, so confirming without touching the wheel reports the
        // default index.
        selectedIndex = defaultIndex;
        dataPicker
                .setOnItemSelectedListener((wheelPicker, o, i) -> selectedIndex = i);

        // Reports the index rather than the string, so the caller maps it back to its own list.
        rootView.findViewById(R.id.tvConfirmSelect).setOnClickListener(v -> {
            if (selectListener != null) {
                selectListener.onSelected(selectedIndex);
            }
            dismiss();
        });
        rootView.findViewById(R.id.tvCancelSelect).setOnClickListener(v -> dismiss());
        return rootView;
    }

    public static DaySelectPopup newInstance(Activity activity,
                                             ArrayList<String> values,
                                             int defaultIndex) {
        Bundle params = new Bundle();
        params.putStringArrayList("values", values);
        params.putInt("default", defaultIndex);
        return new DaySelectPopup(activity, params);
    }

    public void setSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    public interface SelectListener {
        void onSelected(int selectedIndex);
    }
}
