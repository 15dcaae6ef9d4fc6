/*
 * Builds the Hijrah calendar Properties from a bundled assets file, then overwrites per-month day
 * counts for years listed in the remote config, all inside a privileged action.
 */
package unnamed

import java.security.AccessController
import java.security.PrivilegedActionException
import java.security.PrivilegedExceptionAction
import java.util.Properties

/**
 * Custom HijrahProperties loader
 * reads the bundled configuration file and applies the adjustments from [RemoteConfigHelper.getHijrahConfig]
 */
object HijrahPropertiesLoader {

    @Throws(Exception::class)
    fun loadProperties(): Properties {
        try {
            return AccessController.doPrivileged(PropertiesLoadAction)
        } catch (e: PrivilegedActionException) {
            // Rethrows the action's own exception, so callers see the load error rather than the
            // wrapper.
            throw e.exception
        }
    }

    private object PropertiesLoadAction : PrivilegedExceptionAction<Properties> {
        override fun run(): Properties {
            val props = Properties()
            AppHelper.getApplication().assets.open("hijrah-config-umalqura.properties").use(props::load)

            RemoteConfigHelper.getHijrahConfig().forEach { config ->
                runSafely {
                    val yearKey = config.year.toString()
                    val adjust = props.getProperty(yearKey)
                    if (adjust.length > 0) {
                        // Each month takes three characters of the year's value and its first two
                        // are replaced; e.g. month 3 gives index 6, so characters 6 and 7 become
                        // the day count.
                        val index = (config.month - 1) * 3
                        props[yearKey] = adjust.replaceRange(index..(index+1), config.daysOfMonth.toString())
                    }
                }
            }

            return props
        }
    }
}
