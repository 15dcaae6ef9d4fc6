/*
 * A popup for recording one day's period flow. Three option groups are filled from
 * FeedTypeProvider using fixed option ids, and any id already in the passed list starts selected.
 * Tapping an unselected option clears the rest of its group and selects it; tapping a selected
 * option clears it. All clicks edit one shared list of Integer ids, which confirm hands to the
 * listener. Cancel only tracks an analytics event and dismisses.
 */
package com.zenmeza.period.ui.record;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import unnamed.Logger2;
import java.time.LocalDate;

public class PeriodFlowDayPopup extends BasePopup {
    FeedTypeProvider feedTypeProvider;
    private PeriodFlowDayListener listener;
    private FlowRadioGroup periodFlowGroup, bloodColorGroup, periodBloodGroup;
    private ScrollView scrollView;

    private PeriodFlowDayPopup(Activity activity, Bundle bundle) {
        super(activity, bundle);
    }

    /**
     * The list is copied into an ArrayList of strings and the date is stored as Serializable;
     * onCreateView reads both back under the same keys.
     */
    public static PeriodFlowDayPopup newInstance(Activity activity, List<String> list, LocalDate date) {
        Bundle bundle = new Bundle();
        ArrayList<String> data = new ArrayList<>();
        data.addAll(list);
        bundle.putStringArrayList("list", data);
        bundle.putSerializable("date", date);
        return new PeriodFlowDayPopup(activity, bundle);
    }

    @Override
    protected View onCreateView(Bundle bundle) {
        // Injection must run first, because populateGroup uses feedTypeProvider.
        App.getApplicationInstance().getAppComponent().inject(this);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View rootView = inflater.inflate(R.layout.pop_select_period_flow_day, null, false);
        scrollView = rootView.findViewById(R.id.svContainer);
        periodFlowGroup = rootView.findViewById(R.id.frgPeriodFlow);
        bloodColorGroup = rootView.findViewById(R.id.frgBloodColor);
        periodBloodGroup = rootView.findViewById(R.id.frgPeriodBlood);
        setupGroupSpacing(periodFlowGroup, bloodColorGroup, periodBloodGroup);
        List<String> dataStrList = bundle.getStringArrayList("list");
        if (dataStrList == null) {
            dataStrList = new ArrayList<>();
        }
        List<Integer> list = new ArrayList<>();
        // Strings that do not parse as integers are logged and skipped, so "26", "x", "4" becomes
        // [26, 4].
        for (int i = 0; i < dataStrList.size(); i++) {
            try {
                list.add(Integer.valueOf(dataStrList.get(i)));
            } catch (Exception e) {
                Logger2.logThrowable(e);
            }
        }
        LocalDate date = (LocalDate) bundle.getSerializable("date");
        layoutGroups(list, date);
        // Confirm passes the same list the clicks have been editing, not a copy.
        rootView.findViewById(R.id.tvConfirmSelect).setOnClickListener((View v) -> {
            if (listener != null) {
                listener.onSelected(list);
            }
            dismiss();
        });
        // Cancel does not notify the listener.
        rootView.findViewById(R.id.tvCancelSelect).setOnClickListener((View v) -> {
            Analytics.track(getActivity(), AnalyticsEvent.blood_flow_cancel);
            dismiss();
        });
        return rootView;
    }

    private void setupGroupSpacing(FlowRadioGroup... flowRadioGroups) {
        for (FlowRadioGroup flowRadioGroup : flowRadioGroups) {
            flowRadioGroup.setVerticalSpacing(AndroidUtilsKt.pxToDp(getActivity(), 10.0f));
            flowRadioGroup.setHorizontalSpacing(AndroidUtilsKt.pxToDp(getActivity(), 10.0f));
        }
    }

    private void layoutGroups(List<Integer> list, LocalDate date) {
        int[] screenWidth = AndroidUtilsKt.getScreenSize(getActivity());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        // The scroll area's height is set to half of the second screen-size value.
        layoutParams.height = screenWidth[1] / 2;
        // Fits three items per row: the screen width minus four gaps, divided by 3. If each gap
        // converts to 30, a width of 1080 gives (1080 − 120) / 3 = 360.
        int width_item = (int) ((screenWidth[0] - AndroidUtilsKt.pxToDp(getActivity(), 10.0f) * 4) / 3);
        // Option ids for each group. Their order becomes the order of the group's children, which
        // toggleOption relies on.
        int[] flow = new int[]{26, 4, 5, 6, 7};
        int[] blood_color = new int[]{27, 28, 48, 29, 30, 31};
        int[] period_blood = new int[]{32, 33, 34};
        populateGroup(flow, list, periodFlowGroup, width_item);
        populateGroup(blood_color, list, bloodColorGroup, width_item);
        populateGroup(period_blood, list, periodBloodGroup, width_item);
    }

    private void populateGroup(final int[] flow, final List<Integer> list, final FlowRadioGroup groupFlow, int width_item) {
        for (int i = 0; i < flow.length; i++) {
            // Option keys are strings, so the int id is converted first; an id with no option
            // gives null.
            FeedSettingInfo.FeedOption feedOption = feedTypeProvider.findFeedItem(String.valueOf(flow[i]));
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_record_text_layout, null);
            TextView textView = item.findViewById(R.id.item);
            textView.setText(feedOption.getRemark());
            // flow[i] is boxed to an Integer, so contains matches by value.
            if (list.contains(flow[i])) {
                textView.setSelected(true);
            }
            groupFlow.addView(textView);
            // The width is set after addView because the child is inflated without a parent and
            // only gets layout params when it is added to the group.
            textView.getLayoutParams().width = width_item;
            int finalI = i;
            textView.setOnClickListener(
                    (View v) -> toggleOption(textView, flow, list, groupFlow, flow[finalI]));
        }
    }

    /**
     * Tapping a selected option clears only that option. Tapping any other option clears every
     * option of this group from the views and the list, then selects the tapped one; with list [4,
     * 27] in the flow group, tapping 6 gives [27, 6]. Child i of the group must show flow[i].
     */
    private void toggleOption(final TextView textView, final int[] flow, final List<Integer> list,
                              final FlowRadioGroup groupFlow, int resId) {
        if (textView.isSelected()) {
            // Integer.valueOf makes this remove by value; remove(int) would remove by index.
            list.remove(Integer.valueOf(resId));
            textView.setSelected(false);
        } else {
            int i;
            for (i = 0; i < flow.length; i++) {
                TextView textViewClear = (TextView) groupFlow.getChildAt(i);
                textViewClear.setSelected(false);
                if (list.contains(flow[i])) {
                    list.remove(Integer.valueOf(flow[i]));
                }
            }
            list.add(Integer.valueOf(resId));
            textView.setSelected(true);
        }
    }

    public void setListener(PeriodFlowDayListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the list of selected option ids, in the order they were added.
     */
    public interface PeriodFlowDayListener {
        void onSelected(List<Integer> savedPeriodTypeList);
    }
}
