/*
 * Schedules and fires a one-shot ovulation reminder notification through the Evernote job library.
 * scheduleNext drops any queued reminder and then works out a reminder time from the predicted
 * period start, the menses interval and a days-before setting. It queues that time and day count
 * in the job extras. Each run posts the notification and calls scheduleNext again to queue the
 * next reminder.
 */
package unnamed;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;
import com.zenmeza.period.data.db.DateRange;

import java.util.concurrent.TimeUnit;
import java.time.LocalDate;
import java.time.LocalDateTime;

public class OvulationReminderJob extends Job {

    public static void scheduleNext() {
        try {
            // Cancelling first means each call replaces the reminder rather than adding one, even
            // when the switch is off or no date can be found.
            JobManager.instance().cancelAllForTag("jop_ovulation_remind");
            if (!App.getApplicationInstance().getSessionManager().get("SWITCH_jop_ovulation_remind", true)) {
                return;
            }
            LocalDate startDate = App.getApplicationInstance().getSettingsManager().getPredictedStart();
            if (startDate == null) {
                return;
            }

            // Ovulation is taken as 14 days before the predicted start, and if that day is already
            // past the estimate moves one interval later. Example: a start 10 days from today
            // gives 4 days ago, so with a 28-day interval it becomes start plus 14, which is 24
            // days from today. With days-before 1 the reminder falls 23 days from today.
            LocalDate ovDate = startDate.minusDays(14L);
            if (ovDate.compareTo(LocalDate.now()) < 0) {
                ovDate = startDate.plusDays((long) (App.getApplicationInstance().getNotifier().getMensesInterval() - 14));
            }
            int days = App.getApplicationInstance().getSessionManager().get("days_before_jop_ovulation_remind", 1);
            ovDate = ovDate.minusDays((long) days);

            Logger2.logVerbose("NotificationJobCreator", "get ovulation date: " + ovDate + ", days before: " + days);

            DateRange dateRange = App.getApplicationInstance().getSettingsManager().getLastRecord();
            LocalDate lastDate = (dateRange != null ? dateRange.getStart() : LocalDate.now());

            Logger2.logVerbose("NotificationJobCreator", "get most start: " + lastDate);
            // Schedules only while the latest recorded period started before the predicted start.
            // With no record, today stands in as the last start.
            if (lastDate.compareTo(startDate) < 0) {
                LocalDateTime localDateTime = ovDate.atTime(
                        App.getApplicationInstance().getSessionManager().get("jop_ovulation_remind", ReminderDefaults.DEFAULT_REMIND_TIME));
                if (localDateTime.compareTo(LocalDateTime.now()) < 0) {
                    Logger2.logVerbose("NotificationJobCreator", " period end remind: " + localDateTime);
                    return;
                }

                long startTime = DateUtilsKt.toEpochMillis(localDateTime);
                PersistableBundleCompat jobBundle = new PersistableBundleCompat();
                jobBundle.putLong("date_time", startTime);
                jobBundle.putInt("days_before", days);
                JobRequest.Builder builder = new JobRequest.Builder("jop_ovulation_remind");
                builder.setExtras(jobBundle);
                // The window opens after the delay until the reminder time and stays open 30
                // minutes longer.
                builder.setExecutionWindow(startTime - System.currentTimeMillis(), (startTime - System.currentTimeMillis()) + TimeUnit.MINUTES.toMillis(30));
                builder.build().schedule();
            }

        } catch (Throwable t) {
            Logger2.logThrowable(t);
            CrashReporter.report(t);
        }
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    protected Job.Result onRunJob(Job.Params params) {
        try {
            long startTime = params.getExtras().getLong("date_time", 0L);
            String notifyTitle = ResourceUtils.getString(R.string.ovulation_day_reinder_format, params.getExtras().getInt("days_before", 1));
            NotificationHelper.INSTANCE.notifyDefault(
                    App.getApplicationInstance(),
                    NotificationType.OvulationRemind,
                    4,
                    notifyTitle);

            // Logs only when the job ran more than 30 minutes away from its target. The
            // notification is posted either way.
            if (startTime < System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(30) || startTime > System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30)) {
                Logger2.logVerbose("NotificationJobCreator", "jop_ovulation_remind delay : " + (System.currentTimeMillis() - startTime));
            }

            scheduleNext();
        } catch (Exception e) {
            Logger2.logThrowable(e);
        }

        // Reports SUCCESS even when an exception was caught.
        return Job.Result.SUCCESS;
    }
}
