/*
 * Schedules and fires the daily folic acid notification through the job library. scheduleReminder
 * cancels the pending job under the tag, then books one at the saved time, but only when the
 * switch is on and the current user's purpose is "pregnant". onRunJob posts the notification and
 * calls scheduleReminder again, so each run books the next day's.
 */
package unnamed;

import android.text.TextUtils;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * The daily folic acid reminder of a user trying to get pregnant (off until she turns it on).
 * Each run schedules the next day's.
 */
public class FolicAcidJob extends Job {

    public static void scheduleReminder() {
        try {
            // Cancelling before the checks means a switch turned off or a changed purpose leaves
            // no reminder booked.
            JobManager.instance().cancelAllForTag("jop_folic_acid");
            AppPreferences preferences = App.getApplicationInstance().getSessionManager();
            if (!preferences.get("SWITCH_jop_folic_acid", false)
                    || App.getApplicationInstance().getNotifier().getCurrentUser() == null
                    || !TextUtils.equals(App.getApplicationInstance().getNotifier().getCurrentUser().getPurpose(), "pregnant")) {
                return;
            }
            LocalDateTime fireTime = LocalDate.now()
                    .atTime(preferences.get("jop_folic_acid", ReminderDefaults.DEFAULT_REMIND_TIME));
            // Today's time already past: tomorrow's.
            if (fireTime.compareTo(LocalDateTime.now()) <= 0) {
                fireTime = fireTime.plusDays(1);
            }
            ReminderSchedule.at("jop_folic_acid", fireTime, new PersistableBundleCompat());
        } catch (Throwable t) {
            Logger2.logThrowable(t);
            CrashReporter.report(t);
        }
    }

    @Override
    protected Result onRunJob(Params params) {
        try {
            NotificationHelper.INSTANCE.notifyDefault(App.getApplicationInstance(),
                    NotificationType.FolicAcidRemind, 5,
                    ResourceUtils.getString(R.string.folic_acid_reminder_content));
            // Rescheduling comes after the notification, so if posting throws, the next day's
            // reminder is not booked by this run.
            scheduleReminder();
        } catch (Exception e) {
            Logger2.logThrowable(e);
        }
        // The run reports success either way, so a failure shows only in the log.
        return Result.SUCCESS;
    }
}
