/*
 * Books a reminder near the end of a period. scheduleReminder cancels any pending reminder and,
 * while the switch is on, picks an end date. It moves that date back by the configured days, sets
 * the configured time of day and books a job if that moment is still ahead. onRunJob posts the
 * notification and calls scheduleReminder again, so the reminders continue.
 */
package unnamed;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;
import com.zenmeza.period.data.db.DateRange;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * Reminds the user on the last day of her period: the recorded one while it lasts, otherwise the
 * predicted one. Each run schedules the next one.
 */
public class MenstruationEndJob extends Job {

    public static void scheduleReminder() {
        try {
            // Cancelling first means a switched-off or passed reminder leaves nothing booked.
            JobManager.instance().cancelAllForTag("jop_menstruation_end");
            AppPreferences preferences = App.getApplicationInstance().getSessionManager();
            if (!preferences.get("SWITCH_jop_menstruation_end", true)) {
                return;
            }
            PeriodManager periodManager = App.getApplicationInstance().getCycleData();
            // The last record is kept while its end is today or later. For example, a record
            // ending on the 5th is used on the 5th, and on the 6th the code falls back to
            // cycleStart.
            DateRange last = periodManager.getLastRecord();
            // cycleStart is the predicted period's last day.
            LocalDate end = last != null && !last.getEnd().isBefore(LocalDate.now())
                    ? last.getEnd() : periodManager.getCycleStart();
            if (end == null) {
                return;
            }
            int days = preferences.get("days_before_jop_menstruation_end", 0);
            LocalDateTime fireTime = end.minusDays(days)
                    .atTime(preferences.get("jop_menstruation_end", ReminderDefaults.DEFAULT_REMIND_TIME));
            // For example, an end on the 10th with 2 days before and a 09:00 time fires on the 8th
            // at 09:00. If that moment has passed, nothing is booked.
            if (fireTime.compareTo(LocalDateTime.now()) < 0) {
                Logger2.logVerbose("NotificationJobCreator", "period end remind passed: " + fireTime);
                return;
            }
            ReminderSchedule.at("jop_menstruation_end", fireTime, new PersistableBundleCompat());
        } catch (Throwable t) {
            Logger2.logThrowable(t);
            CrashReporter.report(t);
        }
    }

    @Override
    protected Result onRunJob(Params params) {
        try {
            NotificationHelper.INSTANCE.notifyDefault(App.getApplicationInstance(),
                    NotificationType.MenstruationEnd, 3,
                    ResourceUtils.getString(R.string.menstruation_end_reminder_content));
            // Rescheduling sits in the same try, so a failed notification skips it. Either failure
            // is logged, and the run still reports success.
            scheduleReminder();
        } catch (Exception e) {
            Logger2.logThrowable(e);
        }
        return Result.SUCCESS;
    }
}
