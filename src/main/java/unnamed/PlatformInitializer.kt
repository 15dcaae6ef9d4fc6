/*
 * Startup hooks for a platform SDK: init turns on debug setup when Logger2 debug logging is
 * enabled, then calls PlatformSdk.setup. The other hooks return null or false, or do nothing.
 */
package unnamed

import android.app.Activity
import android.app.Application
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object PlatformInitializer {
    fun createInterceptor(): Interceptor? {
        return null
    }

    fun configureClient(clientBuilder: OkHttpClient.Builder) {

    }

    fun isEnabled(): Boolean {
        return false
    }


    fun init(application: Application) {
        if (Logger2.isDebugEnabled) {
            // Debug setup runs before the main setup call.
            PlatformSdk.setupDebug()
        }
        PlatformSdk.setup(application)
    }

    fun onApplicationCreated(application: Application) {

    }

    fun onActivityCreated(activity: Activity) {

    }


}
