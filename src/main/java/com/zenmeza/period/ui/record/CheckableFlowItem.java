/*
 * A text-view chip that keeps its own checked flag and copies it into the selected state, so the
 * selector background and selector text colour show the choice. bind stores an item id and an xor
 * string and makes clicks call toggle. toggle and setChecked report every change to one listener.
 * setCheckedNoCallback changes the state without reporting it, so a listener can uncheck other
 * chips without being called again.
 */
package com.zenmeza.period.ui.record;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

import com.meltatec.hayaa.R;

import unnamed.AndroidUtilsKt;

public class CheckableFlowItem extends AppCompatTextView implements Checkable {
    private OnCheckChangeListener checkListener;
    private boolean checked;
    private String xor;
    private String itemId;

    public CheckableFlowItem(Context context) {
        super(context);
        checked = false;
        initView();
    }

    private void initView() {
        // Padding goes through pxToDp: 3 on the left and right, 10 on the top and bottom.
        this.setPadding(
                (int) AndroidUtilsKt.pxToDp(getContext(), 3.0f),
                (int) AndroidUtilsKt.pxToDp(getContext(), 10.0f),
                (int) AndroidUtilsKt.pxToDp(getContext(), 3.0f),
                (int) AndroidUtilsKt.pxToDp(getContext(), 10.0f));

        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        this.setBackgroundResource(R.drawable.selector_period_flow);
        this.setGravity(Gravity.CENTER);
        this.setTextColor(AndroidUtilsKt.createSelectorColorList(getContext(), R.color.color_33, R.color.white));
    }

    public String getItemId() {
        return itemId;
    }

    public String getXor() {
        return xor;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // setSelected is what the drawable and colour selectors set in initView react to; without
        // it the chip would not change its look.
        this.setSelected(this.checked);
        // The listener fires even when the value does not change, for example setChecked(true) on
        // a chip that is already checked.
        if (checkListener != null) {
            checkListener.onCheckedChanged(this, this.checked);
        }
    }

    public void setCheckedNoCallback(boolean checked) {
        this.checked = checked;
        this.setSelected(this.checked);
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        checkListener = listener;
    }

    @Override
    public void toggle() {
        checked = !checked;
        this.setSelected(checked);
        if (checkListener != null) {
            checkListener.onCheckedChanged(this, checked);
        }
    }

    public void bind(String itemId, String xor) {
        this.xor = xor;
        this.itemId = itemId;
        // A click does nothing until bind has been called; each call replaces the previous click
        // listener.
        this.setOnClickListener(v -> CheckableFlowItem.this.toggle());
    }
}
