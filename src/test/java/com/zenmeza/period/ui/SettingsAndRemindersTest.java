/*
 * Robolectric tests that drive the app's screens through AppDriver on a 360×640 dp xhdpi screen,
 * then check the view text, the server's copy read through phone.api, the cycle data held by App
 * and the jobs in JobManager. The cycle test first reads the predicted start. It then raises the
 * cycle wheel three rows from the 28-day entry and expects the interval, the prediction and the
 * reminder to move by three days. The reminder test schedules a job through the day picker, runs
 * that JobRequest itself and reads what Robolectric's NotificationManager shadow recorded.
 */
package com.zenmeza.period.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.meltatec.hayaa.R;
import com.zenmeza.period.AppDriver;
import com.zenmeza.period.base.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Set;

import unnamed.ResourceUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 and 14: the cycle length changed in the period settings; a period-start reminder set, run and shown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsAndRemindersTest {

    /**
     * JUnit 4 builds a new test object for each test method, so each test drives its own
     * AppDriver, and stop() is called on it after that test.
     */
    private final AppDriver phone = new AppDriver();

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void aLongerCycleReachesTheServerAndMovesThePrediction() throws Exception {
        phone.home();
        // This baseline is taken before any setting changes, so the checks below compare against
        // it rather than against a fixed date.
        LocalDate predicted = App.getApplicationInstance().getCycleData().getPredictedStart();
        for (String step : new String[]{"tap \"Me\"", "tap cellSet", "tap cellPeriodSetting", "tap \"28 days\""}) {
            phone.step(step);
        }
        // Three rows up from the 28-day entry is expected to read 31, the value that both the cell
        // and the server profile are checked for.
        turn(phone.find("wheelPicker"), 3);
        phone.tap("tvConfirmSelect");
        phone.settle(1);

        View cell = phone.find("cellPeriodInterval");
        assertEquals("31 days", ((TextView) cell.findViewById(R.id.tvCellContent)).getText().toString());
        assertEquals(31, phone.api("v1/users/show_profile.json").getAsJsonObject("data").get("default_menses_interval").getAsInt());
        // 31 − 28 = 3, so the prediction is expected three days later.
        assertEquals(predicted.plusDays(3), App.getApplicationInstance().getCycleData().getPredictedStart());
        // the period start reminder moves with the prediction (a day before it)
        JobRequest reminder = JobManager.instance().getAllJobRequestsForTag("jop_menstruation_start").iterator().next();
        // The extra holds epoch milliseconds, turned into a date in the device's zone. The
        // expected day is predicted + 3 − 1. A missing extra reads as 0 and fails the comparison.
        assertEquals(predicted.plusDays(2), Instant.ofEpochMilli(reminder.getExtras().getLong("date_time", 0))
                .atZone(ZoneId.systemDefault()).toLocalDate());
    }

    @Test
    public void theModeConfirmedWithoutTurningTheWheelStaysAsItWas() throws Exception {
        phone.start();
        // the guide answered for "trying to conceive"
        for (String step : new String[]{"tap btnLookFirst", "tap ivPregnancy", "tap btnNextStep",
                "tap tvLastPeriodRecord", "tap tvConfirmSelect", "tap tvDurationRecord", "tap tvConfirmSelect",
                "tap tvPeriodLengthRecord", "tap tvConfirmSelect", "tap btnNextStep", "tap btnNextStep", "wait 4", "tap ivClose",
                "tap \"Me\"", "tap cellSet", "tap cellPeriodSetting", "tap cellModeSetting", "tap tvConfirmSelect"}) {
            phone.step(step);
        }
        View cell = phone.find("cellModeSetting");
        assertEquals("Trying to conceive", ((TextView) cell.findViewById(R.id.tvCellContent)).getText().toString());
    }

    @Test
    public void aPeriodStartReminderIsScheduledAndWhenRunPostsItsNotification() throws Exception {
        phone.home();
        for (String step : new String[]{"tap \"Me\"", "tap cellSet", "tap cellPeriodRemind", "tap cellSetPeriodStart"}) {
            phone.step(step);
        }
        // One row up on the day picker must give 2 days before, the value the job's extras are
        // checked for.
        turn(phone.find("dayPicker"), 1);
        phone.tap("tvConfirmSelectTime");

        Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag("jop_menstruation_start");
        // Exactly one job is expected under the tag, so confirming the reminder yields a single
        // request.
        assertEquals(1, jobs.size());
        JobRequest job = jobs.iterator().next();
        assertEquals(2, job.getExtras().getInt("days_before", -1));

        // the job runs as the system's job service runs it
        new JobProxy.Common(RuntimeEnvironment.getApplication(), new JobCat("test"), job.getJobId()).executeJobRequest(job, null);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // The expected text is the reminder string formatted with 2, the days_before value the job
        // carries.
        assertEquals(ResourceUtils.getString(R.string.menstruation_start_reminder_content, 2),
                shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Turns a wheel by a number of rows, as a finger drags it up. */
    private void turn(View wheel, int rows) {
        // A row is taken as 2 × 18 scaled pixels. At xhdpi and font scale 1, scaledDensity is 2,
        // so a row is 72 px.
        float row = 2 * 18 * wheel.getResources().getDisplayMetrics().scaledDensity;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        // All three events share down time t and are 50 ms apart. The finger ends rows × row + 5
        // px above y = 300: for 3 rows, 300 − 216 − 5 = 79.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300 - rows * row - 5, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 300 - rows * row - 5, 0));
        phone.settle(0.3);
    }
}
