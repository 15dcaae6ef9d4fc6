/*
 * Extensions that subscribe Observables of Retrofit Responses with plain callback lambdas. Every
 * subscribe variant funnels into subscribeInternal. It checks connectivity, maps each Response
 * through ResponseMapper on the io scheduler and delivers results on the main thread. It converts
 * any failure into a ResponseError for the error callback and can show a cancelable loading dialog
 * tied to the subscription. Streams are cut at ON_DESTROY when the context or owner is a
 * LifecycleOwner, and executeSync is a separate blocking helper that returns the body or null.
 */
package com.zenmeza.framework.http

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.widget.LoadingProgressDialog
import com.zenmeza.common.data.model.RecommendedListResult
import java.io.IOException
import java.net.UnknownHostException
import retrofit2.Call
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.Logger2
import unnamed.NetworkUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import unnamed.bindToLifecycle
import unnamed.dismissSafely
import unnamed.getStringRes
import unnamed.runSafely

/**
 * Binds only when context is a LifecycleOwner; any other value, including null, returns the stream
 * unchanged.
 */
fun <T> Observable<T>.bindLifecycle(context: Any?): Observable<T> {
    return if (context is LifecycleOwner) bindToLifecycle(context)
    else this
}

/** Ends the stream when the owner is destroyed, so a request started on a tap outlives a pause. */
private fun <T> Observable<T>.bindUntilDestroy(owner: LifecycleOwner): Observable<T> =
    compose(AndroidLifecycle.createLifecycleProvider(owner).bindUntilEvent<T>(Lifecycle.Event.ON_DESTROY))

/**
 * JvmName avoids a JVM signature clash with the extension above, which also compiles to a static
 * (Observable, Object) method.
 */
@JvmName("bindLifecycleOf")
fun <T> bindLifecycle(observable: Observable<T>, owner: Any?) = observable.bindLifecycle(owner)

/**
 * Subscribe with dialog when the owner is a Context, else without dialog.
 */
fun <T> Observable<Response<T>>.subscribeWithOwner(
    owner: LifecycleOwner,
    success: (ApiResult<T>) -> Unit,
    error: ((ResponseError) -> Unit)? = null,
    complete: (() -> Unit)? = null
) {
    // An owner that is also a Context takes the dialog path, where subscribeInternal binds to
    // destroy itself; any other owner is bound here and gets no dialog.
    if (owner is Context)
        subscribeWithContext(owner, success, error, complete)
    else {
        bindUntilDestroy(owner).subscribeNoContext(success, error, complete)
    }
}

/**
 * Subscribe with dialog. When the dialog is canceled, the subscription is also canceled.
 */
fun <T> Observable<Response<T>>.subscribeWithContext(
    context: Context?,
    success: (ApiResult<T>) -> Unit,
    error: ((ResponseError) -> Unit)? = null,
    complete: (() -> Unit)? = null
) {
    subscribeInternal(true, context, success, error, complete)
}

// errorMessage: errorCode, message
fun <T> Observable<Response<T>>.subscribeWithErrorMessage(
        context: Context?,
        success: (ApiResult<T>) -> Unit,
        errorMessage: ((Int, String) -> Unit)? = null,
        complete: (() -> Unit)? = null) {
    // Flattens the ResponseError into its errorCode and its Throwable message, which ResponseError
    // sets from errorMessage.
    subscribeInternal(true, context, success, { error -> errorMessage?.invoke(error.errorCode, error.message ?: getStringRes(R.string.unknown_error)) }, complete)
}

/**
 * Subscribe without dialog.
 */
fun <T> Observable<Response<T>>.subscribeNoContext(
    success: (ApiResult<T>) -> Unit,
    error: ((ResponseError) -> Unit)? = null,
    complete: (() -> Unit)? = null
) {
    // A null context skips both the network check and the dialog.
    subscribeInternal(false, null, success, error, complete)
}

/** Subscribe without dialog, success only (the trailing-lambda form callers use). */
fun <T> Observable<Response<T>>.subscribeNoContext(success: (ApiResult<T>) -> Unit) = subscribeNoContext(success, null, null)

fun <T> Observable<Response<T>>.subscribeInternal(
    showDialog: Boolean,
    context: Context?,
    success: (ApiResult<T>) -> Unit,
    error: ((ResponseError) -> Unit)? = null,
    complete: (() -> Unit)? = null
) {
    // Fails fast without subscribing: with no network, error receives code -3 and complete is not
    // called.
    if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
        error?.invoke(ResponseError(-3, -1, getStringRes(R.string.default_http_error_message)))
        return
    }
    // Captured by reference, so the doAfterTerminate lambda dismisses whatever dialog is assigned
    // further down.
    var dialog: LoadingProgressDialog? = null

    // Keeps exceptions thrown by the caller's error callback from escaping into the stream.
    fun safeError(responseError: ResponseError) {
        try {
            error?.invoke(responseError)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    // flatMap yields either an ApiResult or a ResponseError; the dialog is dismissed after
    // completion or error, but not on dispose.
    var observable = flatMap(ResponseMapper())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doAfterTerminate { dismissSafely(dialog) }
    if (context is LifecycleOwner) {
        observable = observable.bindUntilDestroy(context)
    }
    // Before success runs, each item of a RecommendedListResult gets recommendId and searchId
    // copied from the list's own fields.
    val disposable = observable.subscribe({ apiResult ->
        runSafely {
            (apiResult.data as? RecommendedListResult<*>)?.apply {
                data?.forEach { recommend ->
                    recommend.recommendId = recommedId
                    recommend.searchId = searchId
                }
            }
            success(apiResult)
        }
    }, { e ->
        Logger2.logThrowable(e)
        runSafely {
            // ResponseError passes through, while unknown-host and truncated-connection
            // IOExceptions become -3 network errors; every other failure becomes -2.
            when (e) {
                is ResponseError -> {
                    safeError(e)
                }
                is UnknownHostException -> {
                    safeError(ResponseError(-3, -1, getStringRes(R.string.default_http_error_message)))
                }
                is IOException -> {
                    Logger2.logVerbose("simpleSubscribe", "${e.message} ")
                    // Matches on message text, so an IOException with any other wording falls to
                    // -2.
                    if (e.message?.contains("unexpected end of stream on Connection") == true)
                        safeError(ResponseError(-3, -1, getStringRes(R.string.default_http_error_message)))
                    else
                        safeError(ResponseError(-2, -1, getStringRes(R.string.unknown_error)))
                }
                else -> {
                    safeError(ResponseError(-2, -1, getStringRes(R.string.unknown_error)))
                }
            }
        }
    }, OnCompleteLogger, OnSubscribeLogger)

    // Built after subscribing so the cancel listener can dispose that subscription; complete is
    // invoked from this listener.
    if (showDialog && context != null) {
        try {
            dialog = LoadingProgressDialog(context)
            dialog.setCancelable(true)
            dialog.setOnCancelListener { di ->
                if (!disposable.isDisposed) disposable.dispose()
                complete?.invoke()
            }
            if (context is LifecycleOwner) {
                // Cutting the stream at ON_DESTROY disposes the upstream, which skips
                // doAfterTerminate, so the dialog is dismissed here instead.
                context.lifecycle.addObserver(object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy() {
                        dialog?.dismiss()
                    }
                })
            }
            dialog.show()
        } catch (t: Throwable) {
            // Dialog failures are only logged, and the already-started request carries on.
            Logger2.logThrowable(t)
        }
    }
}

/**
 * Execute a call.
 *
 * if failed, return null.
 */
fun <T> Call<T>.executeSync(): T? {
    // Blocks the calling thread; an exception, a non-2xx code and a missing body all yield null,
    // so callers cannot tell them apart.
    var response: Response<T>? = null
    try {
        response = execute()
    } catch (e: Exception) {
        Logger2.logThrowable(e)
    }
    if (response == null || !response.isSuccessful) {
        return null
    }
    return response.body()
}
