package unnamed

import android.content.Context

/**
 * Chores the home screen starts once it is up: the reminder jobs are laid out again from the
 * current period data.
 */
object StartupTasks {
    fun start(context: Context?) {
        context ?: return
        runSafely { NotificationJobCreator.scheduleAllJobs() }
    }
}
