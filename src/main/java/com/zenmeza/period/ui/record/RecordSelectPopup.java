/*
 * A multi-select popup for one record category, chosen by the "type" string. It looks up that
 * category's group in FeedTypeProvider, adds one CheckableFlowItem for each option, pre-checks the
 * options whose key is in the passed list, and on confirm sends the checked item ids to the
 * listener. The popup is also the check listener of its items: when an item becomes checked, its
 * xor rule unchecks either all other items or the listed ids, without further callbacks. Cancel
 * tracks an analytics event for the category and dismisses.
 */
package com.zenmeza.period.ui.record;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;
import com.zenmeza.period.data.model.FeedSettingInfo;
import com.zenmeza.period.ui.widget.BasePopup;
import com.zenmeza.period.ui.widget.FlowRadioGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.AnalyticsEvent;
import unnamed.AndroidUtilsKt;
import unnamed.ResourceUtils;

public class RecordSelectPopup extends BasePopup implements OnCheckChangeListener {
    private FlowRadioGroup itemContainer;
    private TextView titleView;
    FeedTypeProvider feedTypeProvider;
    private RecordSelectListener listener;
    private RecordCategory recordType;
    private List<String> selectedItems;

    private RecordSelectPopup(Activity activity, Bundle bundle) {
        super(activity, bundle);
    }

    /**
     * dataList holds the keys to pre-check. type must match one of RecordCategory's names for
     * populateItems to find a group.
     */
    public static RecordSelectPopup newInstance(Activity activity, ArrayList<String> dataList,
                                                String type) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", dataList);
        bundle.putString("type", type);
        return new RecordSelectPopup(activity, bundle);
    }

    private void populateItems() {
        int screenWidth_item = AndroidUtilsKt.getScreenSize(getActivity())[0];
        // Fits three items per row: the screen width minus four gaps, divided by 3.
        int width_item = (int) ((screenWidth_item - AndroidUtilsKt.pxToDp(getActivity(), 10.0f) * 4) / 3);
        // The enum constant's name is also used as the feed group key.
        FeedSettingInfo feedSettingInfo = feedTypeProvider.findFeedType(recordType.name());
        for(int i = 0; i < feedSettingInfo.feedOptions.size(); i ++) {
            String option = feedSettingInfo.feedOptions.get(i).getKey();
            addItem(option, width_item);
        }
    }

    /**
     * Reads the checked state from the views, so it includes every click since the popup opened.
     * The ids come back in child order, which is the option order of the group.
     */
    public List<String> getSelectedItems() {
        List<String> selected = new ArrayList<>();
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            CheckableFlowItem checkableFlowItem = (CheckableFlowItem) itemContainer.getChildAt(i);
            if (checkableFlowItem.isChecked()) {
                selected.add(checkableFlowItem.getItemId());
            }
        }
        return selected;
    }

    @Override
    protected View onCreateView(Bundle bundle) {
        // Injection must run before populateItems, which uses feedTypeProvider.
        App.getApplicationInstance().getAppComponent().inject(this);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View rootView = inflater.inflate(R.layout.pop_select_record_layout, null, false);
        itemContainer = rootView.findViewById(R.id.rgContainer);
        itemContainer.setVerticalSpacing(AndroidUtilsKt.pxToDp(getActivity(), 10.0f));
        itemContainer.setHorizontalSpacing(AndroidUtilsKt.pxToDp(getActivity(), 10.0f));
        titleView = rootView.findViewById(R.id.tvTitle);
        selectedItems = bundle.getStringArrayList("list");
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        String type = bundle.getString("type");
        // Matches type against the enum names; if none matches, recordType stays null.
        for (RecordCategory recordCategory : RecordCategory.values()) {
            if (recordCategory.name().equals(type)) {
                recordType = recordCategory;
                break;
            }
        }
        populateItems();
        rootView.findViewById(R.id.tvConfirmSelect).setOnClickListener(
                (View v) -> {
                    if (listener != null) {
                        listener.onSelected(getSelectedItems());
                    }
                    dismiss();
                });
        rootView.findViewById(R.id.tvCancelSelect).setOnClickListener(
                (View v) -> {
                    // Only the three category names have a cancel event; any other type just
                    // dismisses.
                    switch (type){
                        case "sex_life":
                            Analytics.track(getActivity(), AnalyticsEvent.sex_life_cancel);
                            break;
                        case "emotion":
                            Analytics.track(getActivity(), AnalyticsEvent.emotion_cancel);
                            break;
                        case "secretions":
                            Analytics.track(getActivity(), AnalyticsEvent.secretions_cancel);
                            break;
                        default: break;
                    }
                    dismiss();
                });
        return rootView;
    }

    /**
     * Only valid after onCreateView, which is where titleView is assigned.
     */
    public void setTitle(int resId) {
        setTitleText(ResourceUtils.getStringRes(resId));
    }

    private void setTitleText(String title) {
        titleView.setText(title);
    }

    private void addItem(String feedId, int width_item) {
        FeedSettingInfo.FeedOption feedOption = feedTypeProvider.findFeedItem(feedId);
        CheckableFlowItem item = new CheckableFlowItem(getActivity());
        item.setText(feedOption.getRemark());
        // The listener is attached before setChecked, so pre-checked items also apply their xor
        // rule to the items added before them. A later pre-checked item can therefore uncheck an
        // earlier one.
        item.setOnCheckChangeListener(this);
        ((CheckableFlowItem) item).bind(feedOption.getKey(), feedOption.getXor());
        for (int i = 0; i < selectedItems.size(); i++) {
            // TextUtils.equals also handles null entries in the list.
            if (TextUtils.equals(selectedItems.get(i), feedId)) {
                item.setChecked(true);
                break;
            }
        }
        itemContainer.addView(item);
        // The width is set after addView because a view created in code only gets layout params
        // when the container adds it.
        item.getLayoutParams().width = width_item;
    }

    /**
     * Only a change to checked with a non-empty xor has an effect. "all" unchecks every other
     * item. Any other value is read as comma-separated ids matched exactly, without trimming, so
     * "a,b" unchecks the items with id a or b, but "a, b" never matches b.
     */
    @Override
    public void onCheckedChanged(View buttonView, boolean isChecked) {
        if (buttonView != null && buttonView instanceof CheckableFlowItem) {
            CheckableFlowItem checkableFlowItem = (CheckableFlowItem) buttonView;
            String xor = checkableFlowItem.getXor();
            if (!TextUtils.isEmpty(xor) && isChecked) {
                if (xor.equals("all")) {
                    for (int i = 0; i < itemContainer.getChildCount(); i++) {
                        CheckableFlowItem childItem = (CheckableFlowItem) itemContainer.getChildAt(i);
                        if (childItem != checkableFlowItem) {
                            // setCheckedNoCallback stops this method from running again, so xor
                            // rules do not cascade.
                            childItem.setCheckedNoCallback(false);
                        }
                    }
                } else {
                    for (String id : xor.split(",")) {
                        for (int i = 0; i < itemContainer.getChildCount(); i++) {
                            CheckableFlowItem childItem = (CheckableFlowItem) itemContainer.getChildAt(i);
                            if (childItem.getItemId().equals(id)) {
                                childItem.setCheckedNoCallback(false);
                            }
                        }
                    }
                }
            }
        }
    }

    public void setListener(RecordSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The constant names must match the "type" strings and the feed group keys.
     */
    private enum RecordCategory {
        sex_life, emotion, secretions
    }

    /**
     * Receives the checked item ids in child order.
     */
    public interface RecordSelectListener {
        void onSelected(List<String> selItems);
    }
}
