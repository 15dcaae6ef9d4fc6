/*
 * A popup that shows a horizontal picker set up from a HorizontalPickerParams2 passed in the
 * bundle under "params", shows the current value live in a label, and returns the chosen value to
 * a listener. onCreateView reads the params, sets up the picker, styles the views by type code,
 * and subscribes to the picker's two value streams. Confirm clamps the last value to the range the
 * params allow before calling onConfirm. Both buttons dismiss the popup.
 */
package com.zenmeza.period.ui.record;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meltatec.hayaa.R;
import com.zenmeza.period.ui.widget.BasePopup;

import unnamed.ResourceUtils;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class HorizontalPickerPopup extends BasePopup {
    private HorizontalPickerListener listener;

    public HorizontalPickerPopup(Activity activity, Bundle bundle) {
        super(activity, bundle);
    }

    /**
     * The params travel in the bundle as a Parcelable and are read back under the same "params"
     * key in onCreateView.
     */
    public static HorizontalPickerPopup newInstance(Activity activity, HorizontalPickerParams2 params) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("params", params);
        return new HorizontalPickerPopup(activity, bundle);
    }

    /**
     * The listener is optional; without one, both buttons only dismiss the popup.
     */
    public void setListener(HorizontalPickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected View onCreateView(Bundle bundle) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View rootView = inflater.inflate(R.layout.pop_horizontal_picker, null, false);
        // Null when the bundle has no "params". The views then keep their layout defaults, and
        // confirm reports the unclamped picker value.
        HorizontalPickerParams2 params = bundle.getParcelable("params");
        HorizontalPickerView pickerView = rootView.findViewById(R.id.pickerView);
        TextView unitView = rootView.findViewById(R.id.tvUnit);
        TextView hintView = rootView.findViewById(R.id.tvHint);
        TextView titleView = rootView.findViewById(R.id.tvPopTitle);
        TextView pickedValueView = rootView.findViewById(R.id.tvPickedValue);
        TextView cancelSelectView = rootView.findViewById(R.id.tvCancelSelect);
        TextView confirmSelectView = rootView.findViewById(R.id.tvConfirmSelect);
        if (params != null) {
            titleView.setText(params.getTitle());
            unitView.setText(params.getUnit());
            if (!TextUtils.isEmpty(params.getHint())) {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(params.getHint());
            } else {
                hintView.setVisibility(View.GONE);
            }
            // The label shows the default value until the picker emits.
            pickedValueView.setText(ResourceUtils.formatFloat(params.getDefaultValue()));
            pickerView.setup(params.getMinValue(), params.getMultiplier(), params.getStep(), params.getSegmentCount(), params.getPrecision(), params.getType());
            pickerView.setDefaultValue(params.getDefaultValue());
            // Type codes: 1 uses temperature colours; 2, 3 and 4 use weight colours, and 3 and 4
            // also change the cancel label; 5 uses the accent colour. Any other code keeps the
            // layout's own styling.
            if (params.getType() == 1) {
                cancelSelectView.setBackgroundResource(R.drawable.selectable_temperature);
                confirmSelectView.setBackgroundResource(R.drawable.selectable_temperature);
                titleView.setBackgroundResource(R.color.color_temperature);
            } else if (params.getType() == 2) {
                cancelSelectView.setBackgroundResource(R.drawable.selectable_weight);
                confirmSelectView.setBackgroundResource(R.drawable.selectable_weight);
                titleView.setBackgroundResource(R.color.color_weight);
            } else if (params.getType() == 3) {
                cancelSelectView.setBackgroundResource(R.drawable.selectable_weight);
                confirmSelectView.setBackgroundResource(R.drawable.selectable_weight);
                titleView.setBackgroundResource(R.color.color_weight);
                cancelSelectView.setText(R.string.height_edit_cancel);
            } else if (params.getType() == 4) {
                cancelSelectView.setBackgroundResource(R.drawable.selectable_weight);
                confirmSelectView.setBackgroundResource(R.drawable.selectable_weight);
                titleView.setBackgroundResource(R.color.color_weight);
                cancelSelectView.setText(R.string.height_edit_cancel);
            } else if (params.getType() == 5) {
                cancelSelectView.setBackgroundResource(R.drawable.selectable_background);
                confirmSelectView.setBackgroundResource(R.drawable.selectable_background);
                titleView.setBackgroundResource(R.color.colorAccent);
            }
        }
        // keep the picked value label in sync with the picker
        pickerView.getValueObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Float aFloat) -> {
            pickedValueView.setText(ResourceUtils.formatFloat(aFloat));
        });
        pickerView.getValueChangeObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Float aFloat) -> {
            pickedValueView.setText(ResourceUtils.formatFloat(aFloat));
        });
        // Cancel calls onCancel before dismissing; confirm does not call it.
        cancelSelectView.setOnClickListener((View v) -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        confirmSelectView.setOnClickListener((View v) -> {
            if (listener != null) {
                // The value is read only when a listener will receive it, and clamped when params
                // exist. Example: min
                // 30, step 0.1, 100 segments and multiplier 1 allow 30 to 40, so 41.2 is reported
                // as 40 and 29.5 as 30.
                float value = pickerView.getLastValue();
                if (params != null) {
                    value = Math.max(value, params.getMinValue());
                    value = Math.min(value, params.getMinValue() + params.getStep() * params.getSegmentCount() * params.getMultiplier());
                }
                listener.onConfirm(value);
            }
            dismiss();
        });
        return rootView;
    }

    /**
     * onConfirm receives the clamped value. In this popup, onCancel is called from the cancel
     * button only.
     */
    @SuppressWarnings("WeakerAccess")
    public interface HorizontalPickerListener {
        void onConfirm(float f);

        void onCancel();
    }
}
