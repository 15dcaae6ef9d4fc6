// Stands in for the debug platform SDK that PlatformInitializer sets up (not served; no such tool ships in this build).
package unnamed

import android.app.Application

object PlatformSdk {
    fun setupDebug() {}

    fun setup(application: Application) {}
}
