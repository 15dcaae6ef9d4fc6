/*
 * Horizontal row of seven weekday titles. The three-argument constructor, which both shorter
 * constructors delegate to, inflates one title view per day from layout_week_title_textview and
 * fills it from the week_day_title string array. onMeasure forces the height to a fixed value, and
 * setWeekTitleColor recolours the children.
 */
package com.zenmeza.period.ui.widget.calender;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.meltatec.hayaa.R;

import unnamed.AndroidUtilsKt;

public class WeekTitleView extends LinearLayout {


    /**
     * Initialized after the superclass constructor returns and before addWeekDays runs, so
     * getContext() is already available here.
     */
    public int weekTitleColor = ContextCompat.getColor(getContext(), R.color.white);

    public WeekTitleView(Context context) {
        this(context, null);
    }

    public WeekTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addWeekDays();
    }

    private void addWeekDays() {
        String[] weekTitle = getContext().getResources().getStringArray(R.array.week_day_title);
        // The string array must hold at least seven entries, or weekTitle[i] throws.
        for (int i = 0; i < 7; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_week_title_textview, this, false);
            TextView textView = view.findViewById(R.id.tvTitle);
            textView.setText(weekTitle[i]);
            addView(view);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any height the parent offers is replaced by an exact height derived from 32 through
        // pxToDp, so the layout height attribute has no effect.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) AndroidUtilsKt.pxToDp(getContext(),
                (float) (32)), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setWeekTitleColor(int weekTitleColor) {
        // The argument is a color resource ID and is resolved before the comparison, so passing
        // the current color again skips the loop.
        weekTitleColor = ContextCompat.getColor(getContext(), weekTitleColor);
        if (weekTitleColor == this.weekTitleColor) {
            return;
        }
        this.weekTitleColor = weekTitleColor;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(this.weekTitleColor);
        }
    }
}
