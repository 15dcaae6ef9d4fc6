/*
 * Makes sure an anonymous user with a token exists before a request goes on, unless the request
 * carries a skip-oauth header equal to "true". When no token is saved, one thread posts the device
 * id to the create-anonymous-user endpoint and saves the returned token, id and primary id through
 * userHelper. That thread then posts the user's settings and the saved OneSignal player id before
 * sending its own request. Threads that arrive meanwhile wait on a shared ConditionVariable for up
 * to 30 seconds and then send their requests. The lock and the flag live in the companion object,
 * so every instance shares them, and userHelper and gson must be set before the first call.
 */
package com.zenmeza.period.data

import android.os.ConditionVariable
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.zenmeza.common.data.model.MySelf
import com.zenmeza.common.data.model.WrapperBaseResult
import com.zenmeza.period.base.App
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import unnamed.AppHelper
import unnamed.DateFormatter
import unnamed.DeviceUtils
import unnamed.Logger2 as Logger
import unnamed.OneSignalUtils
import unnamed.ServerUrls
import com.google.gson.reflect.TypeToken
import unnamed.UserHelper
import unnamed.safeCall

class OauthInterceptor : Interceptor {
  lateinit var userHelper: UserHelper
  lateinit var gson: Gson

  override fun intercept(chain: Interceptor.Chain): Response {
    val needsOauth = needsOauth(chain)
    if (needsOauth && !userHelper.hasToken()) {
      // Only the thread that flips the flag creates the user; others fall through and wait on the
      // shared lock. It is closed under the same lock as the flip, so no waiter passes before it
      // is closed, and the finally below always reopens it, even when creation throws.
      val startsCreation =
          synchronized(createUserLock) {
            creatingUser.compareAndSet(false, true).also { if (it) createUserLock.close() }
          }
      if (startsCreation) {
        Logger.logVerbose(TAG, "Start create user")
        Logger.logWarning(TAG, "lock")
        try {
          val response =
              if (createUser(chain)) {
                updateUserSetting(chain)
                registerOneSignalPlayerId(chain)
                val response = chain.proceed(chain.request())
                // The primary id is tagged after this thread's own request has been sent.
                if (userHelper.primaryId != null) {
                  OneSignalUtils.addTag("primary_id", userHelper.primaryId)
                }
                response
              } else {
                Logger.logDebug(TAG, "create user failed, return empty 401 response")
                chain.proceed(chain.request())
              }
          return response
        } finally {
          Logger.logWarning(TAG, "unlock")
          createUserLock.open()
          creatingUser.set(false)
        }
      }
      Logger.logWarning(TAG, "block request: ${chain.request().url()}")
      // block returns once the creating thread opens the lock, or after 30000 ms at the latest, so
      // a waiting request is sent even when creation is still running.
      createUserLock.block(30000L)
    }
    return chain.proceed(chain.request())
  }

  private fun createUser(chain: Interceptor.Chain): Boolean {
    Logger.logVerbose(TAG, "Create anonymous user ...")
    val urlBuilder =
        ServerUrls.getApiUrl(App.instance)
            .newBuilder()
            .addPathSegments("api/v1/users/create_anonymous_user.json")
    CommonQueryParams.addCommonParams(urlBuilder)

    val requestBody =
        FormBody.Builder().add("device_unique_id", DeviceUtils.getDeviceId(App.instance)).build()
    val url = urlBuilder.build()
    Logger.logVerbose(TAG, "Create user url: $url")
    val request = Request.Builder().post(requestBody).url(url).build()

    // A null response counts as a failure, just like a non-2xx status.
    val response = safeCall { chain.proceed(request) }
    return if (response != null && response.isSuccessful) {
      Logger.logVerbose(TAG, "Create user success")
      val newAppUser =
          try {
            // The type is built at runtime because Gson cannot see the generic argument MySelf
            // through erasure.
            val type = TypeToken.getParameterized(WrapperBaseResult::class.java, MySelf::class.java).type
            gson.fromJson<WrapperBaseResult<MySelf>>(response.body()?.string(), type)
          } catch (e: JsonParseException) {
            Logger.logThrowable(e)
            Logger.logDebug(TAG, "get user from request body error: ${e.message}")
            null
          } catch (e: IOException) {
            Logger.logThrowable(e)
            Logger.logDebug(TAG, "get user from request body error: ${e.message}")
            null
          }

      val data = newAppUser?.data
      // A missing body, a parse error or a null token all give false. When currentUser is null,
      // nothing is saved, but the result is still true because a token was returned.
      if (data != null && data.token != null) {
        userHelper.currentUser?.run {
          val newUser =
              copyToNewUser {
                token = data.token
                id = data.id
                primaryId = data.primaryId
              }
          if (newUser != null) {
            userHelper.saveUser(newUser)
          }
        }
        true
      } else {
        false
      }
    } else {
      // Failed responses are closed here, since their body is never read.
      response?.close()
      false
    }
  }

  /**
   * Example: no header gives true, "false" gives true, and only "true" gives false.
   */
  private fun needsOauth(chain: Interceptor.Chain): Boolean {
    val skipHeader = chain.request().header("skip-oauth")
    return TextUtils.isEmpty(skipHeader) || skipHeader != "true"
  }

  private fun registerOneSignalPlayerId(chain: Interceptor.Chain): Boolean {
    val oneSignalPlayerId = OneSignalUtils.getSavedPlayerId(AppHelper.getApplication())
    return if (oneSignalPlayerId != null) {
      // An empty saved id returns true without sending anything, while a null id returns false.
      if (!userHelper.hasToken() || TextUtils.isEmpty(oneSignalPlayerId)) {
        return true
      }

      var response: Response? = null
      val urlBuilder =
          ServerUrls.getApiUrl(App.instance)
              .newBuilder()
              .addPathSegments("api/v1/users/register_onesignal_player_id.json")
      CommonQueryParams.addCommonParams(urlBuilder)
      appendUserGuid(urlBuilder, userHelper)

      val requestBody = FormBody.Builder().add("onesignal_id", oneSignalPlayerId).build()
      val url = urlBuilder.build()
      val request = Request.Builder().post(requestBody).url(url).build()
      try {
        response = chain.proceed(request)
      } catch (e: Exception) {
        Logger.logThrowable(e)
      }

      // The body is never read, so the response is closed at once and only its status is checked.
      response?.close()
      if (response != null && response.isSuccessful) {
        Logger.logVerbose(TAG, "register Onesignal Player Id success")
        true
      } else {
        Logger.logVerbose(TAG, "register Onesignal Player Id failed")
        true
      }
    } else {
      false
    }
  }

  private fun updateUserSetting(chain: Interceptor.Chain): Boolean {
    userHelper.currentUser?.run {
      // Settings are only posted when isNeedUpdate is true. With no current user, the method
      // returns true without a request.
      if (isNeedUpdate != true) {
        return true
      }
      Logger.logVerbose(TAG, "Update user setting...")
      var response: Response? = null
      val urlBuilder =
          ServerUrls.getApiUrl(App.instance)
              .newBuilder()
              .addPathSegments("api/v1/users/update_woman_setting.json")
      CommonQueryParams.addCommonParams(urlBuilder)
      appendUserGuid(urlBuilder, userHelper)

      val formBuilder = FormBody.Builder()
      userHelper.currentUser?.run {
        // purpose and birthday are only added when they are set, while the interval and the
        // duration are always sent.
        purpose?.let { formBuilder.add("woman_wish", it) }
        formBuilder.add("default_menses_interval", mensesInterval.toString())
        formBuilder.add("default_menses_duration", mensesDuration.toString())
        birthday?.let { formBuilder.add("birthday", DateFormatter.formatServerDate(it)) }
      }

      val url = urlBuilder.build()
      val request = Request.Builder().post(formBuilder.build()).url(url).build()

      try {
        response = chain.proceed(request)
      } catch (e: Exception) {
        Logger.logThrowable(e)
      }

      response?.close()
      if (response != null && response.isSuccessful) {
        Logger.logVerbose(TAG, "Update user setting sucess")
        return true
      } else {
        Logger.logVerbose(TAG, "Update user setting failed")
        return false
      }
    }
    return true
  }

  companion object {
    private const val TAG = "OauthInterceptorTAG"

    /**
     * Starts open, so a wait that happens before any creation returns at once.
     */
    private val createUserLock = ConditionVariable(true)
    /**
     * The flag is set only by the thread that starts creation and is cleared in that thread's
     * finally block.
     */
    private val creatingUser = AtomicBoolean(false)

    private fun appendUserGuid(urlBuilder: HttpUrl.Builder, userHelper: UserHelper) {
      userHelper.currentUser?.run {
        // When there is no id, no reserved_user_guid parameter is added.
        id?.run { urlBuilder.addQueryParameter("reserved_user_guid", this) }
      }
    }
  }
}
