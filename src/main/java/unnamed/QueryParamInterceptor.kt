/*
 * Rewrites each request URL passing through it to append shared query parameters. These are fixed
 * app values, user ids, language, device id, a code for today's cycle day type and fields from the
 * current user's profile. The three lateinit collaborators must be assigned before the first
 * request, or intercept throws UninitializedPropertyAccessException.
 */
package unnamed

import android.app.Application
import com.zenmeza.period.ui.widget.calender.DayType
import okhttp3.Interceptor
import okhttp3.Response

class QueryParamInterceptor : Interceptor {

    lateinit var application: Application

    lateinit var userHelper: UserHelper

    lateinit var periodManager: PeriodManager

    override fun intercept(chain: Interceptor.Chain?): Response? {

        // A null chain, request or URL makes the interceptor return null without proceeding.
        val urlBuilder = chain?.request()?.url()?.newBuilder() ?: return null

        if (BuildConfig.DEBUG) {
            urlBuilder.addEncodedQueryParameter("test", "1")
        }

        // Ids that are null are left out rather than sent empty.
        userHelper.primaryId?.let { urlBuilder.addEncodedQueryParameter("userId", it) }
        userHelper.userId?.let { urlBuilder.addEncodedQueryParameter("appUid", it) }
        urlBuilder.addEncodedQueryParameter("appId", "4")
        urlBuilder.addEncodedQueryParameter("app_version", "4.0.1")
        urlBuilder.addEncodedQueryParameter("devType", "android")
        urlBuilder.addEncodedQueryParameter(
            "language", LocaleHelper.getLanguage(
                application
            )
        )

        val today = DateProvider.today
        val cycle = periodManager.getCycleFor(today)
        val dayType = cycle?.getDayType(today)
        // Today's day type picks a code; a missing cycle or any other day type sends no jqStesp.
        val jqStesp: String? = when (dayType) {
            DayType.PredictionOvulationDay -> "6"
            DayType.PredictionPeriod -> "7"
            DayType.Period -> "3"
            // Safety days split by whether today lies in the cycle's safePeriodBefore range.
            DayType.SafetyPeriod -> if (cycle?.safePeriodBefore?.contains(today) == true) "4" else "8"
            DayType.EasyPregnancy -> "5"
            else -> null
        }

        jqStesp?.let { urlBuilder.addEncodedQueryParameter("jqStesp", it) }

        userHelper.currentUser?.birthday?.let {
            // Only the birth year is sent as age.
            urlBuilder.addEncodedQueryParameter("age", it.year.toString())
        }

        // Any purpose other than "pregnant" maps to "2".
        userHelper.currentUser?.purpose?.let { purpose ->
            val motion =
                when (purpose) {
                    "pregnant" -> "1"
                    else -> "2"
                }
            urlBuilder.addEncodedQueryParameter("motion", motion)
        }

        val devId = DeviceUtils.getDeviceId(application)
        urlBuilder.addEncodedQueryParameter("devid", devId)

        val newUrl = urlBuilder.build()

        val builder = chain.request().newBuilder()
        builder.url(newUrl)
        return chain.proceed(builder.build())
    }
}
