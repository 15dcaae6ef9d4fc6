/*
 * Shows a popup where the user picks body symptoms for one day, grouped by body part, and hands
 * back the chosen ids. newInstance puts the preselected ids, as strings, and the date into the
 * argument Bundle. onCreateView injects the provider and period manager, parses the ids to
 * integers and builds one text option per symptom id. Every click handler shares a single list of
 * selected ids, and the confirm listener receives that same list. Options in the "other" group
 * exclude the body-part groups, while body-part options toggle independently.
 */
package com.zenmeza.period.ui.record;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;
import com.zenmeza.period.data.DayInfo;
import com.zenmeza.period.data.model.FeedSettingInfo;
import com.zenmeza.period.ui.widget.BasePopup;
import com.zenmeza.period.ui.widget.FlowRadioGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsEvent;
import unnamed.Analytics;
import unnamed.AndroidUtilsKt;
import java.time.LocalDate;
import unnamed.Logger2;
import unnamed.PeriodManager;

public class SymptomPickerDialog extends BasePopup {
    /**
     * Package-visible so the injector can assign it; it resolves each symptom id to the option
     * whose remark is shown.
     */
    FeedTypeProvider presenter;
    /**
     * Used only to look up the day type of the requested date, which decides which waist options
     * appear.
     */
    PeriodManager recordHelper;
    private FlowRadioGroup headGroup;
    private FlowRadioGroup chestGroup;
    private FlowRadioGroup bellyGroup;
    private FlowRadioGroup waistGroup;
    private FlowRadioGroup handGroup;
    private FlowRadioGroup otherGroup;
    private ScrollView scrollView;
    /**
     * Set through setOnConfirmListener; if it is still null when confirm is tapped, the dialog
     * just dismisses.
     */
    private OnConfirmListener listener;

    private SymptomPickerDialog(final Activity context, final Bundle args) {
        super(context, args);
    }

    /**
     * Applies the same 10-unit gap, converted by pxToDp, between rows and between items.
     */
    private void applySpacing(final FlowRadioGroup... groups) {
        for (final FlowRadioGroup layout : groups) {
            layout.setVerticalSpacing(AndroidUtilsKt.pxToDp(this.getActivity(), 10.0F));
            layout.setHorizontalSpacing(AndroidUtilsKt.pxToDp(this.getActivity(), 10.0F));
        }
    }

    @Override
    protected View onCreateView(final Bundle args) {
        // Injection has to come first, because bindSelections below needs presenter and
        // recordHelper to be set.
        App.getApplicationInstance().getAppComponent().inject(this);
        final LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        final View contentView = inflater.inflate(R.layout.pop_select_body_symptom, null, false);
        this.scrollView = (ScrollView) contentView.findViewById(R.id.svContainer);
        this.headGroup = (FlowRadioGroup) contentView.findViewById(R.id.frgHead);
        this.chestGroup = (FlowRadioGroup) contentView.findViewById(R.id.frgChest);
        this.bellyGroup = (FlowRadioGroup) contentView.findViewById(R.id.frgBelly);
        this.waistGroup = (FlowRadioGroup) contentView.findViewById(R.id.frgWaist);
        this.handGroup = (FlowRadioGroup) contentView.findViewById(R.id.frgHand);
        this.otherGroup = (FlowRadioGroup) contentView.findViewById(R.id.frgOther);
        // otherGroup is not passed here, so it keeps the spacing from its layout.
        this.applySpacing(
                this.headGroup,
                this.chestGroup,
                this.bellyGroup,
                this.waistGroup,
                this.handGroup
        );
        // A missing list is treated as nothing preselected.
        List<String> symptomType = args.getStringArrayList("list");
        if (symptomType == null) {
            symptomType = new ArrayList<>();
        }
        final List<Integer> list = new ArrayList<>();
        // Entries that do not parse as integers are logged and skipped, so "17", "x", "40" yields
        // [17, 40].
        for (int i = 0; i < symptomType.size(); i++) {
            try {
                list.add(Integer.valueOf(symptomType.get(i)));
            } catch (final Exception e) {
                Logger2.logThrowable(e);
            }
        }
        // This is the one selection list that the option handlers change in place and that confirm
        // delivers.
        this.bindSelections(list, (LocalDate) args.getSerializable("date"));
        // Passes the live list rather than a copy, so the listener sees exactly the ids toggled on
        // screen; the dialog then always dismisses.
        contentView.findViewById(R.id.tvConfirmSelect).setOnClickListener(v -> {
            if (SymptomPickerDialog.this.listener != null) {
                SymptomPickerDialog.this.listener.onConfirm(list);
            }
            this.dismiss();
        });
        // Cancel logs an analytics event and closes without calling the listener.
        contentView.findViewById(R.id.tvCancelSelect).setOnClickListener(v -> {
            Analytics.logEvent(
                    SymptomPickerDialog.this.getActivity(),
                    AnalyticsEvent.symptom_cancel
            );
            this.dismiss();
        });
        return contentView;
    }

    private void bindSelections(final List<Integer> selected,
                                final LocalDate date) {
        final int[] screenSize = AndroidUtilsKt.getScreenSize(this.getActivity());
        // The cast requires the scroll view's parent in the layout to be a LinearLayout. The
        // scroll area's height is set to half the screen height.
        final ViewGroup.LayoutParams params = this.scrollView.getLayoutParams();
        ((LinearLayout.LayoutParams) params).height = screenSize[1] / 2;
        // Sizes each option so that three fit per row alongside four gaps. For a 1080-pixel width
        // and a gap of 30, (1080 - 120) / 3 = 320.
        final int width = (int) ((screenSize[0] - ((4.0f) * AndroidUtilsKt.pxToDp(
                this.getActivity(),
                10.0F
        ))) / (3.0f));
        final int[] headSymptom = new int[]{17, 38, 40};
        final int[] chestSymptom = new int[]{19};
        final int[] bellySymptom = new int[]{42, 43, 16, 39};

        final int[] waistSymptom;
        // menstruation days index
        final DayInfo dayInfo = this.recordHelper.getDayInfo(date);
        if (dayInfo != null && dayInfo.getDayType() == DayInfo.DayType.menstruationDayIndex) {
            waistSymptom = new int[]{44, 45, 18, 46};
        } else {
            waistSymptom = new int[]{44, 46};
        }

        final int[] handSymptom = new int[]{47};
        final int[] otherSymptom = new int[]{15};
        // Each group gets its own id array, and all groups share the selected list, so a
        // preselected id is highlighted in whichever group contains it.
        this.addOptions(headSymptom, selected, this.headGroup, width);
        this.addOptions(chestSymptom, selected, this.chestGroup, width);
        this.addOptions(bellySymptom, selected, this.bellyGroup, width);
        this.addOptions(waistSymptom, selected, this.waistGroup, width);
        this.addOptions(handSymptom, selected, this.handGroup, width);
        this.addOptions(otherSymptom, selected, this.otherGroup, width);
    }

    private void addOptions(final int[] ids,
                            final List<Integer> selected,
                            final FlowRadioGroup parent,
                            final int width) {
        for (int i = 0; i < ids.length; i++) {
            // Ids are looked up as strings. The lookup has to find every id, because the remark is
            // read without a null check.
            final FeedSettingInfo.FeedOption item = this.presenter.findFeedItem(String.valueOf(ids[i]));
            final View tempView = LayoutInflater.from(
                    this.getActivity()
            ).inflate(R.layout.item_record_text_layout, null);
            final TextView item1 = (TextView) tempView.findViewById(R.id.item);
            item1.setText(item.getRemark());
            if (selected.contains(ids[i])) {
                item1.setSelected(true);
            }
            parent.addView(item1);
            // The item is inflated with no parent, so its layout params are only read after
            // addView has attached it.
            item1.getLayoutParams().width = width;
            // Copies the loop index so the click lambda can capture it as effectively final.
            final int index = i;
            item1.setOnClickListener((view) -> {
                // the "other" group is exclusive with every body-part group
                if (parent != SymptomPickerDialog.this.otherGroup) {
                    this.toggleMultiSelect(item1, ids, selected, parent, ids[index]);
                } else {
                    this.toggleSingleSelect(item1, ids[index], selected);
                }
            });
        }
    }

    /**
     * Toggles an "other" option. Deselecting removes only its id; selecting empties the whole
     * list, keeps just this id and clears the highlight in all five body-part groups. For example,
     * [17, 42] becomes [15] when the option with id 15 is picked.
     */
    private void toggleSingleSelect(final TextView changeView,
                                    final int data,
                                    final List<Integer> selected) {
        if (changeView.isSelected()) {
            // Integer.valueOf makes this remove the element equal to the id; remove(int) would
            // remove by position instead.
            selected.remove(Integer.valueOf(data));
            changeView.setSelected(false);
        } else {
            selected.clear();
            selected.add(data);
            changeView.setSelected(true);
            this.clearSelections(
                    this.headGroup,
                    this.chestGroup,
                    this.bellyGroup,
                    this.waistGroup,
                    this.handGroup
            );
        }
    }

    /**
     * Only the views' selected flags change here; the callers update the list themselves.
     */
    private void clearSelections(final FlowRadioGroup... groups) {
        for (final FlowRadioGroup items : groups) {
            for (int i = 0; i < items.getChildCount(); i++) {
                final TextView item = (TextView) items.getChildAt(i);
                item.setSelected(false);
            }
        }
    }

    /**
     * Picking or unpicking any body-part option first drops id 15 from the list and unhighlights
     * the "other" group, then flips this option. Starting from [15], tapping id 19 gives [19], and
     * tapping 19 again gives [].
     */
    private void toggleMultiSelect(final TextView changeView,
                                   final int[] ids,
                                   final List<Integer> selected,
                                   final FlowRadioGroup parent,
                                   final int data) {
        selected.remove(Integer.valueOf(15));
        this.clearSelections(this.otherGroup);
        if (changeView.isSelected()) {
            selected.remove(Integer.valueOf(data));
            changeView.setSelected(false);
        } else {
            selected.add(data);
            changeView.setSelected(true);
        }
    }

    public void setOnConfirmListener(final OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given strings into a new ArrayList for the Bundle. The date is stored as a
     * Serializable, and onCreateView reads it back under the same "date" key.
     */
    public static SymptomPickerDialog newInstance(final Activity context,
                                                  final List<String> symptoms,
                                                  final LocalDate requestDay) {
        final Bundle args = new Bundle();
        final ArrayList<String> arrayList = new ArrayList<>();
        arrayList.addAll(symptoms);
        args.putStringArrayList("list", arrayList);
        args.putSerializable("date", requestDay);
        return new SymptomPickerDialog(context, args);
    }

    public interface OnConfirmListener {
        /**
         * Receives the shared selection list, which is empty if everything was deselected.
         */
        void onConfirm(List<Integer> symptoms);
    }
}
