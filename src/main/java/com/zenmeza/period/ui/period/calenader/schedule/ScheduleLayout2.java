package com.zenmeza.period.ui.period.calenader.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.meltatec.hayaa.R;
import com.zenmeza.period.ui.period.calenader.DaySelectListener;
import com.zenmeza.period.ui.period.calenader.MonthListener;
import com.zenmeza.period.ui.period.calenader.MonthPagerView;
import com.zenmeza.period.ui.period.calenader.WeekPagerView2;

import java.time.LocalDate;

import unnamed.DateProvider;

/**
 * The record page's calendar over its record list (fragment_record). OPEN shows the month
 * (mcvCalendar); dragging the list up, or a fling, closes it to the one-week row (wcvCalendar)
 * that holds the selected date, and dragging down with the list at its top opens it again. The
 * month and week pagers are kept on the same selected date.
 */
public class ScheduleLayout2 extends FrameLayout implements MonthListener, DaySelectListener {

    public enum LayoutState {
        OPEN, CLOSE
    }

    public interface ScheduleListener {
        void onCalendarExpandChanged(boolean expanded);

        void onDateSelected(LocalDate date);
    }

    private View contentView;
    private View rlMonthCalendar;
    private MonthPagerView mcvCalendar;
    private WeekPagerView2 wcvCalendar;
    private ScheduleScrollView scrollView;
    private ScheduleListener listener;

    private LayoutState state = LayoutState.OPEN;
    private LocalDate currentLocalDate = DateProvider.INSTANCE.today();
    private final int touchSlop;
    private final int weekHeight;
    private float downY;
    private float lastY;
    private boolean dragging;
    /** How far the content is pulled up: 0 is open, maxOffset closed. */
    private float offset;
    private int maxOffset;

    public ScheduleLayout2(Context context) {
        this(context, null);
    }

    public ScheduleLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduleLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        weekHeight = context.getResources().getDimensionPixelSize(R.dimen.week_calendar_height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        rlMonthCalendar = findViewById(R.id.rlMonthCalendar);
        mcvCalendar = findViewById(R.id.mcvCalendar);
        wcvCalendar = findViewById(R.id.wcvCalendar);
        scrollView = findViewById(R.id.scheduleScrollView);
        mcvCalendar.setListener(this);
        wcvCalendar.setListener(this);
    }

    /** The content is made taller by the part of the month that closing pulls above the top. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (contentView == null || rlMonthCalendar == null) {
            return;
        }
        maxOffset = Math.max(0, rlMonthCalendar.getMeasuredHeight() - weekHeight);
        contentView.measure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() + maxOffset, MeasureSpec.EXACTLY));
        applyOffset();
    }

    public LocalDate getCurrentLocalDate() {
        return currentLocalDate;
    }

    public void setListener(ScheduleListener listener) {
        this.listener = listener;
    }

    public LayoutState getState() {
        return state;
    }

    /** Shows date in both pagers, as if the user had picked it. */
    public void selectDate(LocalDate date, boolean smoothScroll) {
        if (date == null) {
            return;
        }
        currentLocalDate = date;
        mcvCalendar.showDate(date, smoothScroll);
        wcvCalendar.setCurrentDate(date, smoothScroll);
        applyOffset();
    }

    /** Redraws both pagers from the current period data. */
    public void refresh() {
        mcvCalendar.refreshPeriodData();
        wcvCalendar.onPeriodDataChange();
    }

    // A swipe to another month keeps the day of month (clamped).
    @Override
    public void onMonthChanged(LocalDate currentMonth) {
        if (currentMonth != null) {
            onDatePicked(currentMonth);
            wcvCalendar.setCurrentDate(currentMonth, false);
        }
    }

    // A day tapped in the month.
    @Override
    public void onDateSelected(LocalDate date) {
        onDatePicked(date);
        wcvCalendar.setCurrentDate(date, false);
    }

    // A day tapped in the week row, or the week swiped.
    @Override
    public void onDaySelected(LocalDate date) {
        onDatePicked(date);
        mcvCalendar.showDate(date, false);
    }

    private void onDatePicked(LocalDate date) {
        currentLocalDate = date;
        applyOffset();
        if (listener != null) {
            listener.onDateSelected(date);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Only a drag that starts below the calendar moves it: up while open, down while
                // closed with the list scrolled to its top.
                boolean belowCalendar = downY > rlMonthCalendar.getBottom() + contentView.getTranslationY();
                if (belowCalendar && Math.abs(dy) > touchSlop
                        && (dy < 0 && state == LayoutState.OPEN
                        || dy > 0 && state == LayoutState.CLOSE && scrollView.getScrollToTop())) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Past half way the drag completes, otherwise it springs back.
                animateTo(offset > maxOffset / 2f ? LayoutState.CLOSE : LayoutState.OPEN);
                return true;
            default:
                return true;
        }
    }

    /** Moves the calendar by distance pixels: positive opens it, negative closes it. */
    public void dragBy(float distance) {
        offset = Math.max(0, Math.min(maxOffset, offset - distance));
        applyOffset();
    }

    private void animateTo(final LayoutState target) {
        ScheduleToggleAnimation animation =
                new ScheduleToggleAnimation(this, target, Math.max(1f, maxOffset / 10f));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setState(target);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animation);
    }

    private void setState(LayoutState newState) {
        offset = newState == LayoutState.OPEN ? 0 : maxOffset;
        applyOffset();
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onCalendarExpandChanged(state == LayoutState.OPEN);
            }
        }
    }

    /**
     * The content rises by offset, the week row stays at the top, and the month slides so that
     * the selected date's row ends up under the week row when closed.
     */
    private void applyOffset() {
        if (contentView == null) {
            return;
        }
        contentView.setTranslationY(-offset);
        wcvCalendar.setTranslationY(offset);
        float fraction = maxOffset == 0 ? 0 : offset / maxOffset;
        int rowTop = mcvCalendar.getCurrentMonthCurrentLine() * weekHeight;
        mcvCalendar.setTranslationY(fraction * (maxOffset - rowTop));
        boolean closed = maxOffset > 0 && offset >= maxOffset;
        wcvCalendar.setVisibility(closed ? View.VISIBLE : View.INVISIBLE);
        mcvCalendar.setVisibility(closed ? View.INVISIBLE : View.VISIBLE);
    }
}
