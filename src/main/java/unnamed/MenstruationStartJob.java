/*
 * Schedules and fires the reminder that a predicted period is near. scheduleReminder cancels any
 * pending job under this tag, then, if the switch is on and a predicted start exists, schedules
 * one at the stored time the chosen number of days before it. onRunJob posts the notification and
 * calls scheduleReminder again, so each run plans the next. Errors are logged, not thrown.
 */
package unnamed;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * Reminds the user, at the time and the days before she set, that her predicted period is coming.
 * Each run schedules the next one.
 */
public class MenstruationStartJob extends Job {

    public static void scheduleReminder() {
        try {
            // Cancelling first means that, with the switch off or no prediction, no reminder is
            // left pending, and repeated calls never stack jobs.
            JobManager.instance().cancelAllForTag("jop_menstruation_start");
            AppPreferences preferences = App.getApplicationInstance().getSessionManager();
            if (!preferences.get("SWITCH_jop_menstruation_start", true)) {
                return;
            }
            LocalDate predict = App.getApplicationInstance().getCycleData().getPredictedStart();
            if (predict == null) {
                return;
            }
            // This defaults to 1 day before. Example: a predicted start on the 10th with days 2
            // fires on the 8th at the stored time.
            int days = preferences.get("days_before_jop_menstruation_start", 1);
            LocalDateTime fireTime = predict.minusDays(days)
                    .atTime(preferences.get("jop_menstruation_start", ReminderDefaults.DEFAULT_REMIND_TIME));
            // A time already past is not fired late; the next cycle's comes with the next record.
            if (fireTime.compareTo(LocalDateTime.now()) < 0) {
                Logger2.logVerbose("NotificationJobCreator", "period start remind passed: " + fireTime);
                return;
            }
            PersistableBundleCompat bundle = new PersistableBundleCompat();
            // The run reads days back from this bundle to choose the message.
            bundle.putInt("days_before", days);
            ReminderSchedule.at("jop_menstruation_start", fireTime, bundle);
        } catch (Throwable t) {
            Logger2.logThrowable(t);
            CrashReporter.report(t);
        }
    }

    @Override
    protected Result onRunJob(Params params) {
        try {
            int days = params.getExtras().getInt("days_before", 1);
            // A days value of 0 means the reminder falls on the predicted day itself, so the
            // "today" text is used.
            String message = days > 0
                    ? ResourceUtils.getString(R.string.menstruation_start_reminder_content, days)
                    : ResourceUtils.getString(R.string.menstruation_start_today_content);
            NotificationHelper.INSTANCE.notifyDefault(App.getApplicationInstance(),
                    NotificationType.MenstruationStart, 2, message);
            // Each run plans the next reminder from the prediction as it stands now.
            scheduleReminder();
        } catch (Exception e) {
            Logger2.logThrowable(e);
        }
        // SUCCESS is returned even after a failure, so the job is not retried.
        return Result.SUCCESS;
    }
}
