/*
 * Turns a Retrofit Response into a one-shot Observable. A successful response with a body emits an
 * ApiResult. Anything else emits a ResponseError built from the HTTP code, plus the status and
 * error text when the error body parses as BaseResult. subscribeInternal applies this through
 * flatMap, so downstream sees either one value or one error.
 */
package com.zenmeza.framework.http

import android.text.TextUtils
import com.meltatec.hayaa.R
import com.zenmeza.common.data.model.BaseResult
import retrofit2.Response
import unnamed.AppHelper
import io.reactivex.functions.Function
import unnamed.Logger2
import io.reactivex.Observable
import io.reactivex.ObservableSource
import unnamed.getStringRes
import unnamed.safeCall

class ResponseMapper<T> : Function<Response<T>, ObservableSource<ApiResult<T>>> {

    override fun apply(t: Response<T>): ObservableSource<ApiResult<T>> {
        // Resolved once, before emission, so both the ApiResult and every ResponseError carry the
        // same URL.
        val requestUrl = safeCall { t.raw().request().url().toString() }

        return Observable.create { s ->
            try {
                if (t.isSuccessful && t.body() != null) {
                    s.onNext(ApiResult(t.body() ?: throw NullPointerException(), requestUrl))
                } else {
                    val httpErrorCode = t.code()
                    val errorJson: String? = try {
                        t.errorBody()?.string()
                    } catch (e: Exception) {
                        Logger2.logThrowable(e)
                        null
                    }

                    // These defaults stay when the error body is empty, unparsable or lacks the
                    // fields; a 500 with an empty body yields ResponseError(500, -1, "").
                    var status = -1
                    var msg = ""
                    var shareResult: BaseResult? = null
                    if (!TextUtils.isEmpty(errorJson)) {
                        shareResult = try {
                            AppHelper.getAppComponent().getNotificationHelper().fromJson(errorJson, BaseResult::class.java)
                        } catch (e: Exception) {
                            Logger2.logThrowable(e)
                            null
                        }
                        if (shareResult != null) {
                            try {
                                if (!TextUtils.isEmpty(shareResult.error)) {
                                    // TextUtils.isEmpty already rejected null, so the elvis only
                                    // satisfies the nullable type.
                                    msg = shareResult.error ?: throw NullPointerException()
                                }
                                status = shareResult.status
                            } catch (e: Exception) {
                                Logger2.logThrowable(e)
                            }
                        }
                    }

                    try {
                        // errorCode here is the raw HTTP code, for example 404; the fallback below
                        // reports -2 with the generic message.
                        s.onError(ResponseError(httpErrorCode, status, msg, requestUrl, shareResult))
                    } catch (t: Throwable) {
                        Logger2.logThrowable(t)
                        s.onError(ResponseError(-2, status, getStringRes(R.string.unknown_error), requestUrl, shareResult))
                    }
                }
            } catch (t: Throwable) {
                Logger2.logThrowable(t)
                // Catches failures anywhere above and reports -2 with status -1 and no BaseResult.
                s.onError(ResponseError(-2, -1, getStringRes(R.string.unknown_error), requestUrl))
            }

            // Reached after either branch; once onError has run, RxJava's create emitter ignores
            // this, so it only completes the stream after onNext.
            s.onComplete()
        }
    }
}
