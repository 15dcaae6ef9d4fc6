package com.zenmeza.period.ui;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.meltatec.hayaa.R;
import com.zenmeza.period.AppDriver;
import com.zenmeza.period.base.App;
import com.zenmeza.period.data.db.DateRange;
import com.zenmeza.period.ui.period.calenader.MonthPagerView;
import com.zenmeza.period.ui.widget.calender.MonthView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import unnamed.PeriodManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 4 and 5: the calendar of the record tab, and marking a period on it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalendarJobsTest {

    private final AppDriver phone = new AppDriver();

    @After
    public void stop() {
        phone.stop();
    }

    /** Taps a day of the month shown by the pager, where the month view draws it. */
    public static void tapDay(AppDriver phone, String pager, LocalDate day) {
        MonthView month = ((MonthPagerView) phone.find(pager)).getCurrentMonthView();
        int index = (int) ChronoUnit.DAYS.between(month.getStartDate(), day);
        int column = App.getInstance().isLeftToRight() ? index % 7 : 6 - index % 7;
        float y = (index / 7 + 0.5f) * month.getResources().getDimensionPixelSize(R.dimen.week_calendar_height);
        phone.touch(month, (column + 0.5f) / 7f, y / month.getHeight());
        phone.settle(0.5);
    }

    private boolean shown(String text) {
        try {
            return phone.find(text).isShown();
        } catch (AssertionError gone) {
            return false;
        }
    }

    @Test
    public void theDayCardFollowsTheDayTappedOnTheCalendar() throws Exception {
        phone.home();
        phone.tap("\"Calendar\"");
        assertFalse(FirebaseAnalytics.getInstance(phone.top()).loggedEvents().contains("slide_week")); // the week row starts on today's week unswiped
        LocalDate today = LocalDate.now();
        // the guide's period starts today: a period day offers the flow record
        assertTrue(shown("\"Flow\""));
        // a later day of this month (or, at the month's end, an earlier one) lies outside the period
        LocalDate other = today.plusDays(6).getMonth() == today.getMonth() ? today.plusDays(6) : today.minusDays(1);
        tapDay(phone, "mcvCalendar", other);
        assertFalse(shown("\"Flow\""));
        assertEquals(other.isAfter(today), shown("\"You cannot add records for future dates\""));
        tapDay(phone, "mcvCalendar", today);
        assertTrue(shown("\"Flow\""));
        assertEquals(today.plusDays(28), App.getInstance().getCycleData().getPredictedStart());
    }

    @Test
    public void aPeriodTappedAwayAndMarkedAgainIsStoredAndPredicted() throws Exception {
        phone.home();
        phone.tap("\"Calendar\"");
        LocalDate today = LocalDate.now();
        PeriodManager periods = App.getInstance().getCycleData();

        phone.tap("btnEdit");
        tapDay(phone, "monthPagerView", today);
        phone.tap("btnSave");
        phone.settle(3);
        assertTrue(periods.getRecords().isEmpty());
        assertNull(periods.getPredictedStart());
        assertFalse(shown("\"Flow\""));

        Thread.sleep(1600); // the edit button takes one tap per 1.5 s of real time
        phone.tap("btnEdit");
        tapDay(phone, "monthPagerView", today);
        phone.tap("btnSave");
        phone.settle(3);
        List<DateRange> stored = App.getInstance().getAppComponent().getPeriodDatabase().getRangeDao().getAll();
        assertEquals(1, stored.size());
        assertEquals(today, stored.get(0).getStart());
        assertEquals(today.plusDays(4), stored.get(0).getEnd());
        assertEquals(today.plusDays(28), periods.getPredictedStart());
        assertTrue(shown("\"Flow\""));
        assertEquals(1, phone.api("v1/menses_timelines.json").getAsJsonObject("data").getAsJsonArray("menses_timelines").size());
    }
}
