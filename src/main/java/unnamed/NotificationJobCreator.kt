/*
 * Maps job tags to reminder job instances for the android-job JobManager, and offers calls that
 * schedule each reminder type or cancel jobs. The JobManager calls create with the tag a job was
 * scheduled under, so the tags here must equal those used when the jobs schedule themselves.
 */
package unnamed

import unnamed.Logger2 as Logger
import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator
import com.evernote.android.job.JobManager

class NotificationJobCreator : JobCreator {
    override fun create(tag: String): Job? {
        // An unknown tag gives null, so the JobManager gets no job for it.
        val job: Job?
        job = when (tag) {
            "menstruation_delay" -> MenstruationDelayJob()
            "jop_menstruation_start" -> MenstruationStartJob()
            "jop_menstruation_end" -> MenstruationEndJob()
            "jop_drink_water" -> DrinkWaterJobCreator()
            "jop_folic_acid" -> FolicAcidJob()
            "jop_ovulation_remind" -> OvulationReminderJob()
            else -> null
        }
        return job
    }

    companion object {
        fun scheduleAllJobs() {
            Logger.logVerbose("NotificationJobCreator", "scheduleAllJop")
            MenstruationDelayJob.scheduleReminder()
            MenstruationStartJob.scheduleReminder()
            MenstruationEndJob.scheduleReminder()
            OvulationReminderJob.scheduleNext()
            FolicAcidJob.scheduleReminder()
            DrinkWaterJobCreator.scheduleDrinkWaterJob()
        }

        // The names other callers give scheduleAllJobs.
        fun schedule() = scheduleAllJobs()
        fun scheduleAll() = scheduleAllJobs()
        fun reschedule() = scheduleAllJobs()

        /** Drops every pending reminder. */
        fun cancelAll() {
            // Cancels the JobManager's jobs of every tag, not only the ones this creator builds.
            JobManager.instance().cancelAll()
        }
    }
}
