/*
 * Schedules a recurring drink-water notification through the job library. scheduleDrinkWaterJob
 * clears pending jobs, checks the master switch and asks pickNextReminder for the next enabled
 * slot time. That time comes from readConfiguredTime, which reads each slot's switch and stored
 * time and uses timeForSlot as the default. onRunJob posts the notification and then calls
 * scheduleDrinkWaterJob again, so each run books the next one; the planned time travels between
 * the two in the date_time extra.
 */
package unnamed;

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

public class DrinkWaterJobCreator extends Job {
    public enum DrinkWaterSlot {
        first, second, third, fourth, fifth, sixth, seventh, eighth
    }

    /**
     * Returns null when the slot's own switch is off (it is on by default), or when reading
     * preferences throws, after logging and reporting the error; otherwise it returns the stored
     * time of day, falling back to the slot's default.
     */
    private static LocalTime readConfiguredTime(DrinkWaterSlot slot) {
        try {
            if (!App.getApplicationInstance().getSessionManager()
                    .getBoolean("SWITCH_jop_drink_water_" + slot.name(), true)) {
                return null;
            }
            LocalTime defaultTime = timeForSlot(slot);
            return App.getApplicationInstance().getSessionManager()
                    .getTimeOfDay("jop_drink_water_" + slot.name(), defaultTime);
        } catch (Exception e) {
            Logger2.logThrowable(e);
            CrashReporter.report(e);
            return null;
        }
    }

    private static LocalDateTime pickNextReminder() {
        LocalTime nextSlotTime = findUpcomingTime();

        if (nextSlotTime == null) {
            nextSlotTime = findAnyTime();
        }
        if (nextSlotTime == null) {
            return null;
        }

        // A slot more than 10 minutes away is kept for today, and anything else goes to tomorrow.
        // At 21:00 with every slot passed, findAnyTime yields 08:00 and until gives -780, so
        // tomorrow 08:00 is chosen. At 08:55 the 09:00 slot is only 5 minutes away, so
        // findUpcomingTime skips it and 11:30 today wins.
        long minutesUntil = LocalTime.now().until(nextSlotTime, ChronoUnit.MINUTES);
        LocalDate date = minutesUntil > 10
                ? LocalDate.now()
                : LocalDate.now().plusDays(1L);
        return date.atTime(nextSlotTime);
    }

    private static LocalTime findUpcomingTime() {
        // Every slot is checked and the earliest time more than 10 minutes ahead wins, whatever
        // the enum order.
        LocalTime best = null;
        for (DrinkWaterSlot slot : DrinkWaterSlot.values()) {
            LocalTime time = readConfiguredTime(slot);
            if (time != null && LocalTime.now().until(time, ChronoUnit.MINUTES) > 10
                    && (best == null || time.isBefore(best))) {
                best = time;
            }
        }
        return best;
    }

    /**
     * Fallback for when no slot is far enough ahead: the earliest enabled time of day, which
     * pickNextReminder then places on the next day.
     */
    private static LocalTime findAnyTime() {
        LocalTime best = null;
        for (DrinkWaterSlot slot : DrinkWaterSlot.values()) {
            LocalTime time = readConfiguredTime(slot);
            if (time != null && (best == null || time.isBefore(best))) {
                best = time;
            }
        }
        return best;
    }

    public static void scheduleDrinkWaterJob() {
        try {
            // Cancelling first keeps repeated calls from stacking pending reminders, and it also
            // clears them when the master switch, off by default, has been turned off.
            JobManager.instance().cancelAllForTag("jop_drink_water");
            if (!App.getApplicationInstance().getSessionManager().getBoolean("SWITCH_jop_drink_water", false)) {
                return;
            }
            LocalDateTime nextReminder = pickNextReminder();
            if (nextReminder == null) {
                return;
            }
            PersistableBundleCompat settings = new PersistableBundleCompat();
            long plan_time = DateUtilsKt.toEpochMillis(nextReminder);
            settings.putLong("date_time", plan_time);
            JobRequest.Builder builder = new JobRequest.Builder("jop_drink_water");
            builder.setExtras(settings);
            // The window opens at the planned time's offset from now, in milliseconds, and stays
            // open for 30 minutes.
            builder.setExecutionWindow(
                    plan_time - System.currentTimeMillis(),
                    plan_time - System.currentTimeMillis() + 1000 * 60 * 30);

            builder.build().schedule();
        } catch (Throwable e) {
            Logger2.logThrowable(e);
            CrashReporter.report(e);
        }
    }

    /**
     * Returns SUCCESS even when the body throws. A missing date_time reads as 0, so it is logged
     * as a large delay.
     */
    @Override
    protected Result onRunJob(Params params) {
        try {
            long plan_time = params.getExtras().getLong("date_time", 0L);
            NotificationHelper.INSTANCE.notifyWithRouterDefaultTitle(
                    App.getApplicationInstance(),
                    NotificationType.DrinkWaterRemind,
                    9,
                    ResourceUtils.getString(R.string.remind_drink_water_push),
                    "sampleapp://home?type=drink_water",
                    false);
            // Logs only when the run lands more than 30 minutes before or after the planned time,
            // which matches the width of the execution window.
            if (plan_time < System.currentTimeMillis() - 1000 * 60 * 30
                    || plan_time > System.currentTimeMillis() + 1000 * 60 * 30) {
                Logger2.logVerbose("NotificationJobCreator",
                        "jop_drink_water delay : " + (System.currentTimeMillis() - plan_time));
            }
            // Rescheduling here keeps the chain going; without it, no further reminder is booked
            // until scheduleDrinkWaterJob is called again.
            scheduleDrinkWaterJob();
        } catch (Exception e) {
            Logger2.logThrowable(e);
        }
        return Result.SUCCESS;
    }

    
    /**
     * Default time for each slot, from 08:00 for first to 20:30 for eighth; a null slot yields
     * null.
     */
    public static LocalTime timeForSlot(DrinkWaterSlot slot) {
        if (slot == null) {
            return null;
        }
        switch (slot.name()) {
            case "first":
                return LocalTime.of(8, 0, 0);

            case "second":
                return LocalTime.of(9, 0, 0);

            case "third":
                return LocalTime.of(11 , 30, 0);

            case "fourth":
                return LocalTime.of(13, 30, 0);

            case "fifth":
                return LocalTime.of(15, 30, 0);

            case "sixth":
                return LocalTime.of(17, 30, 0);

            case "seventh":
                return LocalTime.of(19, 0, 0);

            case "eighth":
                return LocalTime.of(20, 30, 0);

            default:
                return null;
        }
    }
}
