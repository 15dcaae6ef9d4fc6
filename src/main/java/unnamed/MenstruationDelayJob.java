/*
 * Schedules and runs a one-off reminder job tagged "menstruation_delay" for the days after the
 * predicted cycle start. scheduleReminder cancels any job with that tag and counts the days since
 * the predicted start. If that count is in the allowed set for the user's purpose, it schedules a
 * job for 22:00 with the fire time and the day count stored in the extras. onRunJob picks a
 * message, and for some counts an article link, posts a notification and then calls
 * scheduleReminder again. Both methods catch every Throwable and log it.
 */
package unnamed;

import android.text.TextUtils;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

public class MenstruationDelayJob extends Job {

    public static void scheduleReminder() {

        try {
            // Cancelling first means each call replaces any earlier pending reminder, and an early
            // return below leaves none pending.
            JobManager.instance().cancelAllForTag("menstruation_delay");

            LocalDate predict = App.getApplicationInstance()

                    .getCycleData()

                    .getPredictedStart();

            Logger2.logVerbose("bbb", "delay date: " + predict);

            if(predict == null){

                return;

            }

            // Example: a predicted start four days ago gives -4, and a predicted start today gives
            // 0; a future predicted start gives a positive number, which no branch below accepts.
            int delayDays = (int) ChronoUnit.DAYS.between(LocalDate.now(), predict);

            // -1 means no reminder is due; it is also the default that onRunJob uses for a missing
            // "delay_day".
            int days = -1;

            // The user is needed to read the purpose; returning here leaves the earlier job
            // already cancelled.
            if(App.getApplicationInstance().getNotifier().getCurrentUser() == null){

                return;

            }

            if(TextUtils.equals(App.getApplicationInstance().getNotifier().getCurrentUser().getPurpose(), "pregnant")) {

                // Only these offsets get a reminder, and they must match the switch cases in onRunJob, or
                // the run shows nothing; the set differs when the purpose is "pregnant".
                if (delayDays == 0 || delayDays == -2 || delayDays == -4 || delayDays == -5 || delayDays == -8)

                    days = Math.abs(delayDays);

            }else{

                if (delayDays == 0 || delayDays == -1 || delayDays == -2 || delayDays == -4 ||  delayDays == -8)

                    days = Math.abs(delayDays);

            }

            if(days == -1){

                return;
            }

            // Since days is the absolute value of a non-positive offset from today, predict plus
            // days is always today, so the reminder is for 22:00 today.
            LocalDateTime fireTime = predict.plusDays((long) days).atTime(LocalTime.of(22, 0, 0));

            // Once 22:00 has already passed today, no job is created and the case is only logged.
            if(fireTime.compareTo(LocalDateTime.now()) < 0){

                Logger2.logDebug("NotificationJobCreator", "menstruation delay remind: " + fireTime);

                return;

            }

            Logger2.logVerbose("NotificationJobCreator", "menstruation delay remind: " + predict + ", " + fireTime + days + " days");

            PersistableBundleCompat bundle = new PersistableBundleCompat();

            // Stored so that onRunJob can compare the planned time with the actual run time.
            bundle.putLong("date_time", DateUtilsKt.toEpochMillis(fireTime));

            bundle.putInt("delay_day",days);

            final long time = DateUtilsKt.toEpochMillis(fireTime);

            final long now = System.currentTimeMillis();

            JobRequest.Builder request  = new JobRequest.Builder("menstruation_delay");

            // The window opens at the time left until 22:00 and stays open for 30 minutes (1800000
            // ms); for example, calling at 21:00 gives a window from 3600000 to 5400000 ms.
            request.setExecutionWindow(time - now,(time - now) + 1800000);

            request.setExtras(bundle);

            request.build().schedule();

        } catch (Throwable throwable) {

            Logger2.logThrowable(throwable);

            CrashReporter.report(throwable);

        }

    }

    @Override

    protected Result onRunJob(Params params) {

        try {

            long dateTime = params.getExtras().getLong("date_time", 0L);

            int delayDay = params.getExtras().getInt("delay_day", -1);

            Logger2.logInfo("NotificationJobCreator", "menstruation_delay, " + delayDay);

            // A negative day count skips the notification and the rescheduling, and only the
            // timing check below runs.
            if(delayDay >= 0){

                LocalDate now = LocalDate.now();

                LocalDate predict = App.getApplicationInstance().getCycleData().getPredictedStart();

                // Shows something only once the delay date has come and user info is present.
                if (predict != null && predict.compareTo(now) <= 0
                        && App.getApplicationInstance().getNotifier().getCurrentUser() != null) {

                    String message = null;

                    // default article link, replaced or cleared depending on the delay
                    String action = "exampleapp://article_pgcs/7dfadf2b-5178-49b8-b997-cbe4ef100b7e";

                       // The purpose picks which switch runs, and each switch handles only the
                       // offsets that the same purpose accepts when scheduling.
                       boolean pregnant = TextUtils.equals(App.getApplicationInstance().getNotifier().getCurrentUser().getPurpose(), "pregnant");

                       if(pregnant){

                           switch (delayDay) {

                               case 8:

                                   message =  ResourceUtils.getString(R.string.menstruation_delay_8_days_of_pregnant);

                                   action = null;

                                   break;

                               case 5:

                                   message =  ResourceUtils.getString(R.string.menstruation_delay_5_days_of_pregnant);

                                   action = null;

                                   // Only this case and non-pregnant case 4 can keep an article
                                   // link, and only while isArticleLinkHidden is false; every
                                   // other case clears the link.
                                   if(!App.getApplicationInstance().isArticleLinkHidden()) {

                                       action = "exampleapp://article_pgcs/2224189a-9786-48de-84bf-c78c94eeba31";

                                   }

                                   break;

                               case 4:

                                   message =  ResourceUtils.getString(R.string.menstruation_delay_4_days_of_pregnant);

                                   action = null;

                                   break;

                               case 2:

                                   message =  ResourceUtils.getString(R.string.menstruation_delay_2_days_of_pregnant);

                                   action = null;

                                   break;

                               case 0:

                                   message =  ResourceUtils.getString(R.string.menstruation_delay_0_days);

                                   action = null;

                                   break;

                               // Leaves message null and clears the link, so the plain
                               // notification path below runs with a null message.
                               default:

                                   action = null;

                                   break;

                           }

                       }else {

                           switch (delayDay) {

                               case 8:

                                   message =  ResourceUtils.getString(R.string.menstruation_delay_8_days_of_menses);

                                   action = null;

                                   break;

                               case 4:

                                   message =  ResourceUtils.getString(R.string.menstruation_delay_4_days_of_menses);

                                   action = null;

                                   if (!App.getApplicationInstance().isArticleLinkHidden()) {

                                       action = "exampleapp://article_pgcs/db08564d-fab3-40a6-bb60-a8cbcc30b6dc";

                                   }

                                   break;

                               case 2:

                                   message =  ResourceUtils.getString(R.string.menstruation_delay_2_days_of_menses);

                                   action = null;

                                   break;

                               case 1:

                                   message =  ResourceUtils.getString(R.string.menstruation_delay_1_days_of_menses);

                                   action = null;

                                   break;

                               case 0:

                                   message = ResourceUtils.getString(R.string.menstruation_delay_0_days);

                                   action = null;

                                   break;

                               default:

                                   action = null;

                                   break;

                           }
                       }

                    // TextUtils.isEmpty is true for null, so any cleared link leads to the plain
                    // notification, and a kept link goes through the router call.
                    if(TextUtils.isEmpty(action))
                        NotificationHelper.INSTANCE.notifyDefault(App.getApplicationInstance(), NotificationType.MenstruationStart, 6, message);
                     else
                        NotificationHelper.INSTANCE.notifyWithRouterDefaultTitle(App.getApplicationInstance(), NotificationType.MenstruationStart, 6, message, action);

                }

                // Recomputes from the current date; because the fire time is always 22:00 today, a
                // run after 22:00 finds it in the past and schedules nothing.
                scheduleReminder();
            }

            // Only logs when the run is more than 30 minutes away from the planned time; the
            // result does not change.
            if(dateTime < System.currentTimeMillis() - 1800000 ||

                    dateTime > System.currentTimeMillis() + 1800000){

                Logger2.logVerbose("NotificationJobCreator", "menstruation_delay delay : " + (System.currentTimeMillis() - dateTime));

            }

        } catch (Throwable throwable) {
            Logger2.logThrowable(throwable);
        }

        // SUCCESS is returned even after an exception, so the job never asks to be rescheduled.
        return Result.SUCCESS;

    }

}
