/*
 * Lets the user pick a date between a minimum and a maximum with three linked wheels for year,
 * month and day. setDates stores the bounds and the start date, then fills the wheels in order:
 * years first, then months for the chosen year, then days for that month. Each step clamps the
 * remembered month or day into what the bounds allow. The selection listeners refill the later
 * wheels when an earlier one changes and report the result through notifyDateChanged. An optional
 * placeholder year stands for no date, and while it is selected the listener receives null.
 */
package com.zenmeza.period.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.meltatec.hayaa.R;
import com.zenmeza.period.ui.guide.WheelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java.time.LocalDate;

public class WheelDatePicker extends LinearLayout {
    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public interface OnDateChangeListener {
        void onDateSelected(LocalDate date);
    }


    private WheelPicker yearPicker;

    private WheelPicker monthPicker;

    private WheelPicker datePicker;

    private LocalDate minDate;
    private LocalDate maxDate;
    /**
     * Integer rather than int, because null marks that the placeholder year is selected.
     */
    private Integer selectedYear;
    /**
     * Hold the month (1 to 12) and the day of month; -1 means setDates has not set them yet.
     */
    private int selectedMonth = -1;
    private int selectedDay = -1;
    private OnDateChangeListener dateChangeListener;


    private void findViews() {
        yearPicker = this.findViewById(R.id.yearPicker);
        monthPicker = this.findViewById(R.id.monthPicker);
        datePicker = this.findViewById(R.id.datePicker);
    }

    private void setupListeners() {
        // Picking a real year refills months and days, keeping the previous month and day where
        // the bounds allow. Picking the placeholder year replaces the month and day wheels with
        // single placeholder items.
        yearPicker.setOnItemSelectedListener((picker, o, position) -> {
            if (o != null) {
                WheelItem item = (WheelItem) o;
                selectedYear = item.getValue();
                if (selectedYear != null) {
                    populateMonths(selectedYear, selectedMonth);
                } else {
                    monthPicker.setData(Collections.singletonList(new WheelItem(true)));
                    monthPicker.setSelectedItemPosition(0);
                    datePicker.setData(Collections.singletonList(new WheelItem()));
                    datePicker.setSelectedItemPosition(0);
                }
            }
            notifyDateChanged();
        });


        monthPicker.setOnItemSelectedListener((picker, o, position) -> {
            if (o != null) {
                WheelItem item = (WheelItem) o;
                Integer value = item.getValue();
                if (value != null) {
                    selectedMonth = value;
                }
                // Days depend on both year and month, so they are refilled only once a real year
                // is chosen.
                if (selectedYear != null) {
                    populateDays(selectedYear, selectedMonth, selectedDay);
                }
            }
            notifyDateChanged();
        });


        datePicker.setOnItemSelectedListener((picker, o, position) -> {
            if (o != null) {
                WheelItem item = (WheelItem) o;
                Integer value = item.getValue();
                if (value != null) {
                    selectedDay = value;
                }
            }
            notifyDateChanged();
        });
    }

    public void setOnDateChange(OnDateChangeListener listener) {
        this.dateChangeListener = listener;
    }


    public WheelDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Forcing left-to-right layout keeps the wheels in year, month, day order even under a
     * right-to-left locale.
     */
    public WheelDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_wheel_date_picker, this);
        findViews();
        setupListeners();
        if (Build.VERSION.SDK_INT >= 17) {
            setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * Reports null while the year wheel is on the placeholder. Otherwise it builds the date from
     * the three stored fields, which the populate methods keep inside the bounds.
     */
    private void notifyDateChanged() {
        if (dateChangeListener != null) {
            if (selectedYear != null) {
                LocalDate date = LocalDate.of(selectedYear, selectedMonth, selectedDay);
                dateChangeListener.onDateSelected(date);
            } else {
                dateChangeListener.onDateSelected(null);
            }
        }
    }

    /**
     * minDate and maxDate must be stored first, because every populate method reads them. With
     * useDefaultValue true, selectedYear keeps its current value and a placeholder year is shown
     * at the default year's spot. Month and day are still remembered for when a real year is
     * picked.
     */
    public void setDates(LocalDate minDate, LocalDate maxDate, LocalDate defaultDate, boolean useDefaultValue) {
        this.minDate = minDate;
        this.maxDate = maxDate;
        if (!useDefaultValue) {
            this.selectedYear = defaultDate.getYear();
        }
        this.selectedMonth = defaultDate.getMonthValue();
        this.selectedDay = defaultDate.getDayOfMonth();
        populateYears(defaultDate.getYear(), useDefaultValue);
    }

    /**
     * The placeholder goes just before defaultYear, and selected points at it. For years 2000 to
     * 2002 with default 2001, the wheel is 2000, placeholder, 2001, 2002 and starts at position 1.
     * Without the placeholder it starts on 2001, also position 1.
     */
    private void populateYears(int defaultYear, boolean isDefault) {
        int startYear = minDate.getYear();
        int endYear = maxDate.getYear();
        int selected = 0;
        int pos = 0;
        List<WheelItem> items = new ArrayList<>();
        for (int i = startYear; i <= endYear; i++) {
            if (defaultYear == i) {
                selected = pos;
                if (isDefault) {
                    items.add(new WheelItem());
                    pos++;
                }
            }
            items.add(new WheelItem(i));
            pos++;
        }
        yearPicker.setData(items);
        yearPicker.setSelectedItemPosition(selected);

        if (isDefault) {
            monthPicker.setData(Collections.singletonList(new WheelItem(true)));
            monthPicker.setSelectedItemPosition(0);
            datePicker.setData(Collections.singletonList(new WheelItem()));
            datePicker.setSelectedItemPosition(0);
        } else {
            populateMonths(defaultYear, selectedMonth);
        }
    }

    /**
     * Only the first bound year starts at minDate's month, and only the last ends at maxDate's
     * month. For example, with minDate in March 2020, forYear 2020 and defaultMonth 1,
     * selectedMonth becomes 3 and the wheel lists 3 to 12, starting at position 0.
     */
    private void populateMonths(int forYear, int defaultMonth) {
        int minYear = minDate.getYear();
        int minMonth = forYear == minYear ? minDate.getMonthValue() : 1;
        int maxYear = maxDate.getYear();
        int maxMonth = forYear == maxYear ? maxDate.getMonthValue() : 12;
        if (defaultMonth < minMonth) {
            selectedMonth = minMonth;
        } else if (defaultMonth > maxMonth) {
            selectedMonth = maxMonth;
        } else {
            selectedMonth = defaultMonth;
        }
        int selected = 0;
        int pos = 0;
        List<WheelItem> monthsData = new ArrayList<>();
        for (int i = minMonth; i <= maxMonth; i++) {
            if (i == selectedMonth) {
                selected = pos;
            }
            monthsData.add(new WheelItem(i, true));
            pos++;
        }
        monthPicker.setData(monthsData);
        monthPicker.setSelectedItemPosition(selected);
        // Days are refilled with the clamped month, so switching months cannot leave a day that
        // the month lacks.
        populateDays(forYear, selectedMonth, selectedDay);
    }


    /**
     * The limits come from the month's length and, in a bound month, from minDate's or maxDate's
     * day. For example, February 2021 with day 31 clamps to 28.
     */
    private void populateDays(int year, int month, int day) {
        int maxDay = LocalDate.of(year, month, 1).lengthOfMonth();

        int minDay = 1;
        if (year == minDate.getYear() && month == minDate.getMonthValue()) {
            minDay = minDate.getDayOfMonth();
        }
        if (year == maxDate.getYear() && month == maxDate.getMonthValue()) {
            maxDay = maxDate.getDayOfMonth();
        }
        if (day < minDay) {
            selectedDay = minDay;
        } else if (day > maxDay) {
            selectedDay = maxDay;
        } else {
            selectedDay = day;
        }
        int selected = 0;
        int pos = 0;
        List<WheelItem> daysData = new ArrayList<>();
        for (int i = minDay; i <= maxDay; i++) {
            if (selectedDay == i) {
                selected = pos;
            }
            daysData.add(new WheelItem(i));
            pos++;
        }
        datePicker.setData(daysData);
        datePicker.setSelectedItemPosition(selected);
    }
}
