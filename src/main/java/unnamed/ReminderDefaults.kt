package unnamed

import java.time.LocalTime

/** The time of day a reminder fires at until the user picks one in NotificationSettingFragment. */
object ReminderDefaults {
    @JvmField
    val DEFAULT_REMIND_TIME: LocalTime = LocalTime.of(20, 0)
}
