package com.zenmeza.beautytouch.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meltatec.hayaa.R;
import com.zenmeza.period.AppDriver;
import com.zenmeza.period.base.App;
import com.zenmeza.period.ui.period.calenader.MonthPagerView;
import com.zenmeza.period.ui.widget.calender.MonthView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 16, parts 1 and 3: the period card and the four custom ad slots on the home (articles) tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeCardAndAdsTest {

    private final AppDriver phone = new AppDriver();

    @After
    public void stop() {
        phone.stop();
    }

    /** Taps a day of the month the edit pager shows, where the month view draws it (as CalendarJobsTest). */
    private void tapDay(LocalDate day) {
        MonthView month = ((MonthPagerView) phone.find("monthPagerView")).getCurrentMonthView();
        int index = (int) ChronoUnit.DAYS.between(month.getStartDate(), day);
        int column = App.getInstance().isAppReady() ? index % 7 : 6 - index % 7;
        float y = (index / 7 + 0.5f) * month.getResources().getDimensionPixelSize(R.dimen.week_calendar_height);
        phone.touch(month, (column + 0.5f) / 7f, y / month.getHeight());
    }

    /** A finger drawn across the edit pager to the month before. */
    private void swipeToLastMonth() {
        View pager = phone.find("monthPagerView");
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        float y = at[1] + pager.getHeight() / 2f, from = at[0] + pager.getWidth() * 0.9f, to = at[0] + pager.getWidth() * 0.1f;
        long t = SystemClock.uptimeMillis();
        pager.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        pager.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, to, y, 0));
        phone.settle(1);
    }

    @Test
    public void afterMarkingAPeriodTheHomeCardCountsTheDaysToTheNext() throws Exception {
        phone.home();
        LocalDate today = LocalDate.now(), start = today.minusDays(7);
        phone.tap("tvEditPeriod");
        tapDay(today); // the guide's period, from today, taken away
        if (start.getMonth() != today.getMonth()) swipeToLastMonth();
        tapDay(start);
        phone.tap("btnSave");
        phone.settle(3);
        assertEquals("Next period in", ((TextView) phone.find("tvDesc")).getText().toString());
        assertEquals("21 days", ((TextView) phone.find("tvDayCountDownValue")).getText().toString());
    }

    @Test
    public void theFourCustomAdsOfTheUsersPurposeShowAndOpenTheirLinks() throws Exception {
        phone.home();
        for (String title : new String[]{"Drink water", "Idols", "Votes", "Quizzes"}) {
            assertTrue(phone.find("\"" + title + "\"").isShown());
        }
        phone.tap("\"Idols\"");
        phone.settle(1);
        assertTrue(phone.find("ivSendForum").isShown());
    }
}
