/*
 * Starts the app through AppDriver, walks the first-run guide to home, then checks the home tab.
 * One test edits the calendar to mark a period a week back and reads the countdown card. The other
 * checks that the four ad tiles show and that one of them opens its forum page. Each test stops
 * its driver's server in @After.
 */
package com.zenmeza.beautytouch.ui;

import android.widget.TextView;

import com.zenmeza.period.AppDriver;
import com.zenmeza.period.ui.CalendarJobsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The period card and the four custom ad slots on the home (articles) tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeCardAndAdsTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own driver and no screen
     * carries over.
     */
    private final AppDriver phone = new AppDriver();

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void afterMarkingAPeriodTheHomeCardCountsTheDaysToTheNext() throws Exception {
        phone.home();
        LocalDate today = LocalDate.now(), start = today.minusDays(7);
        phone.tap("tvEditPeriod");
        CalendarJobsTest.tapDay(phone, "monthPagerView", today); // the guide's period, from today, taken away
        // Seven days back can fall in the previous month; the drag runs across the pager at
        // mid-height from 0.9 to 0.1 of its width before the start day is looked for.
        if (start.getMonth() != today.getMonth()) phone.swipe(phone.find("monthPagerView"), 0.9f, 0.5f, 0.1f, 0.5f); // to the month before
        CalendarJobsTest.tapDay(phone, "monthPagerView", start);
        phone.tap("btnSave");
        phone.settle(3);
        assertEquals("Next period in", ((TextView) phone.find("tvDesc")).getText().toString());
        // The expected count fixes the interval: the start is 7 days ago, so 21 days left means
        // the next period starts 28 days after it.
        assertEquals("21 days", ((TextView) phone.find("tvDayCountDownValue")).getText().toString());
    }

    @Test
    public void theFourCustomAdsOfTheUsersPurposeShowAndOpenTheirLinks() throws Exception {
        phone.home();
        // A quoted target makes find match a visible TextView with exactly that text; find throws
        // AssertionError when there is none, so a missing tile fails here.
        for (String title : new String[]{"Drink water", "Idols", "Votes", "Quizzes"}) {
            assertTrue(phone.find("\"" + title + "\"").isShown());
        }
        phone.tap("\"Idols\"");
        phone.settle(1);
        // ivSendForum on screen is taken as the sign that the tile opened its page.
        assertTrue(phone.find("ivSendForum").isShown());
    }
}
