package unnamed;

import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;

import java.time.LocalDateTime;
import java.util.concurrent.TimeUnit;

/** Schedules a reminder job at its time, within half an hour; its extras carry the time as "date_time". */
final class ReminderSchedule {

    private ReminderSchedule() {
    }

    static void at(String tag, LocalDateTime fireTime, PersistableBundleCompat extras) {
        long time = DateUtilsKt.toEpochMillis(fireTime);
        extras.putLong("date_time", time);
        JobRequest.Builder builder = new JobRequest.Builder(tag);
        builder.setExtras(extras);
        builder.setExecutionWindow(time - System.currentTimeMillis(),
                time - System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30));
        builder.build().schedule();
    }
}
