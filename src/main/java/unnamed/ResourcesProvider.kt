/*
 * Supplies Resources from the current activity when one is set, otherwise from the application.
 */
package unnamed

import android.content.res.Resources
import com.zenmeza.period.base.App

val currentResources: Resources get() = ResourcesProvider.getCurrentResources()

object ResourcesProvider {
fun getCurrentResources(): Resources {
    return App.instance.currentActivity?.resources ?: AppHelper.getApplication().resources
}
}
