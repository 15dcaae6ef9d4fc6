/*
 * A checkable grid item whose check mark and icon ring follow its checked state, and which reports
 * changes to an optional listener. Butter Knife fills the view fields from the layout, and this
 * must happen before any setter that calls updateView runs.
 */
package com.zenmeza.period.ui.record;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltatec.hayaa.R;

import unnamed.AnalyticsEvent;
import unnamed.Analytics;
import kotlin.Pair;

public class RecordFeedItemView extends QuarterWidthRelativeLayout implements Checkable {

  private boolean checked;
  private OnCheckChangeListener checkChangeListener;

  ImageView mIvIcon;
  ImageView mIvCheck;
  FrameLayout mLayoutIcon;
  TextView mTvTitle;
  private String xor;
  private String itemId;

  public RecordFeedItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Checking restores full alpha, but unchecking leaves whatever alpha setDark last set.
   */
  private void updateView() {
    if (checked) {
      setAlpha(1);
    }
    mIvCheck.setVisibility(checked ? VISIBLE : GONE);
    mLayoutIcon.setBackgroundResource(
        checked ? R.drawable.shape_oval_accent_stroke : R.drawable.shape_oval_stroke_e3);
  }

  public String getItemId() {
    return itemId;
  }

  public String getXor() {
    return xor;
  }

  @Override public boolean isChecked() {
    return checked;
  }

  /**
   * Notifies the listener on every call, even when the state does not change. Use
   * setCheckedNoCallback to update without notifying.
   */
  @Override public void setChecked(boolean checked) {
    this.checked = checked;
    updateView();
    if (checkChangeListener != null) {
      checkChangeListener.onCheckedChanged(this, this.checked);
    }
  }

  public void setCheckedNoCallback(boolean checked) {
    this.checked = checked;
    updateView();
  }

  public void setDark(boolean dark) {
    setAlpha(dark ? 0.5F : 1);
  }

  /**
   * Replaces the icon ring set by updateView until the next change to the checked state.
   */
  public void setEditMode(boolean editMode) {
    mLayoutIcon.setBackgroundResource(
        editMode ? R.drawable.shape_oval_stroke_e3 : R.color.transparent);
  }

  public void setOnCheckChangeListener(OnCheckChangeListener checkChangeListener) {
    this.checkChangeListener = checkChangeListener;
  }

  /**
   * The analytics event is sent only when the toggle turns the item on, and it is sent before the
   * view and the listener are updated.
   */
  @Override public void toggle() {
    checked = !checked;
    if (checked) {
      Analytics.track(getContext(), AnalyticsEvent.click_check_record_item,
          new Pair<String, String>("record_item_id", itemId),
          new Pair<String, String>("is_check", checked ? "true" : "false"));
    }
    updateView();
    if (checkChangeListener != null) {
      checkChangeListener.onCheckedChanged(this, checked);
    }
  }
}
