package unnamed

import com.androidyuan.aesjni.AESEncrypt
import okhttp3.Request

object RequestSigner {

    private val reservedParams = arrayOf(
        "reserved_device_app_version",
        "reserved_device_os_version",
        "reserved_device_os_type",
        "reserved_selected_language",
        "reserved_device_unique_id",
        "device_model",
        "reserved_current_app",
        "reserved_current_time",
    )

    @JvmStatic
    fun sign(request: Request): Request {
        val url = request.url()

        val builder = StringBuilder()
        for (parameterName in reservedParams) {
            val parameterValue = url.queryParameter(parameterName)
            builder.append(parameterName)
            builder.append(parameterValue)
        }
        val userToken = request.header("reserved-user-token")
        userToken?.let(builder::append)

        val origin = builder.toString()
        val sign = safeCall { AESEncrypt.sign(AppHelper.getApplication(), origin) } ?: ""
        logVerbose("SignUtils_TAG", "sign = $sign")

        return request.newBuilder().header("app-sign", sign).build()
    }
}
