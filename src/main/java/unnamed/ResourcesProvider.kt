package unnamed

import android.content.res.Resources
import com.zenmeza.period.base.App

/**
 * Uses the current activity's resources, or the application's when no activity is recorded.
 */
fun getCurrentResources(): Resources {
    return App.recordManager.currentActivity?.resources ?: AppHelper.getApplication().resources
}
