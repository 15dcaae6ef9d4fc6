package unnamed

import android.app.Application

/** Records how far the user got through the app's guides. */
class TutorialUtilsSettings(private val application: Application) {
    enum class Event { open_app_guide }

    fun trackEvent(event: Event) = Analytics.trackEvent(application, event.name)
}
