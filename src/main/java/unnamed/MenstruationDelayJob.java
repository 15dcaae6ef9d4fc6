package unnamed;

import android.text.TextUtils;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;

public class MenstruationDelayJob extends com.evernote.android.job.b {

    public static void scheduleReminder() {

        try {
            com.evernote.android.job.h.ˆ().ʻ("menstruation_delay");

            var predict = App.getApplicationInstance()

                    .getCycleData()

                    .getDelayDate();

            Logger2.logVerbose("bbb", "delay date: " + predict);

            if(predict == null){

                return;

            }

            var delayDays = DateDiffer.ʻ(f62.ʼʼ(), predict).ʻ();

            // -1 means no reminder is due; it is also the default that ʻ uses for a missing
            // "delay_day".
            int days = -1;

            if(App.getApplicationInstance().getNotifier().getUserInfo() == null){

                return;

            }

            if(TextUtils.equals(App.getApplicationInstance().getNotifier().getUserInfo().getPurpose(), "pregnant")) {

                // Only these offsets get a reminder, and they must match the switch cases in ʻ, or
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

            // Builds the fire time from the delay date, the day offset and a time of 22:00:00.
            var fireTime = predict.ʽ((long) days).ʻ(h62.ʻ(22, 0, 0));

            // A fire time already in the past is only logged, never scheduled.
            if(fireTime.compareTo(g62.ᵔ()) < 0){

                Logger2.logDebug("NotificationJobCreator", "menstruation delay remind: " + fireTime);

                return;

            }

            Logger2.logVerbose("NotificationJobCreator", "menstruation delay remind: " + predict + ", " + fireTime + days + " days");

            var bundle = new JobBundle();

            bundle.putLong("date_time", TimeUtils.toMillis(fireTime));

            bundle.putInt("delay_day",days);

            final long time = TimeUtils.toMillis(fireTime);

            final long now = System.currentTimeMillis();

            var request  = new com.evernote.android.job.l.d("menstruation_delay");

            // The window opens at the fire time and allows 1800000 ms (30 minutes) of slack.
            request.ʻ(time - now,(time - now) + 1800000);

            request.ʻ(bundle);

            request.ʻ().ᴵᴵ();

        } catch (Throwable throwable) {

            Logger2.logThrowable(throwable);

            CrashReporter.report(throwable);

        }

    }

    @Override

    protected com.evernote.android.job.b.c ʻ(com.evernote.android.job.b.b_2 params) {

        try {

            var dateTime = params.ʻ().ʻ("date_time", 0L);

            var delayDay = params.ʻ().ʻ("delay_day", -1);

            Logger2.logInfo("NotificationJobCreator", "menstruation_delay, " + delayDay);

            // Runs with a missing "delay_day" fall back to -1 and skip this block.
            if(delayDay >= 1){

                var now = f62.ʼʼ();

                var predict = App.getApplicationInstance().getCycleData().getDelayDate();

                // Shows something only once the delay date has passed and user info is present.
                if (predict != null && predict.compareTo(now) < 0
                        && App.getApplicationInstance().getNotifier().getUserInfo() != null) {

                    String message = null;

                    // default article link, replaced or cleared depending on the delay
                    String action = "exampleapp://article_pgcs/7dfadf2b-5178-49b8-b997-cbe4ef100b7e";

                       boolean pregnant = TextUtils.equals(App.getApplicationInstance().getNotifier().getUserInfo().getPurpose(), "pregnant");

                       if(pregnant){

                           switch (delayDay) {

                               case 8:

                                   message =  ResourceUtils.getString(R.string.menstruation_delay_8_days_of_pregnant);

                                   action = null;

                                   break;

                               case 5:

                                   message =  ResourceUtils.getString(R.string.menstruation_delay_5_days_of_pregnant);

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

                    // A null or empty action gives a plain notification, otherwise one with the
                    // link; both use id 6.
                    if(TextUtils.isEmpty(action))
                        NotificationHelper.instance.notifyDefault(App.getApplicationInstance(), null, 6, message);
                     else
                        NotificationHelper.instance.showNotification(App.getApplicationInstance(), null, 6, message,action );

                }

                // Each run schedules the next reminder from fresh data.
                scheduleReminder();
            }

            // Uses the same 1800000 ms slack as the schedule window; it only logs lateness.
            if(dateTime < System.currentTimeMillis() - 1800000 ||

                    dateTime > System.currentTimeMillis() + 1800000){

                Logger2.logVerbose("NotificationJobCreator", "menstruation_delay delay : " + (System.currentTimeMillis() - dateTime));

            }

        } catch (Throwable throwable) {
            Logger2.logThrowable(throwable);
        }

        // Always reports SUCCESS, including after a caught exception.
        return com.evernote.android.job.b.c.SUCCESS;

    }

}
