/*
 * Turns each retrofit Response into one of two subclass callbacks. When the call succeeded and has
 * a non-null body, onSuccess receives that body. Otherwise onFailure receives the HTTP code
 * together with an error code and message read from the error body. Stream errors reported through
 * onError also end in onFailure, with fixed codes and a localized message.
 */
package com.zenmeza.period.data;

import android.text.TextUtils;

import com.meltatec.hayaa.R;
import com.zenmeza.common.data.model.BaseResult;
import com.zenmeza.period.base.App;

import retrofit2.Response;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.CrashReporter;
import unnamed.Logger2;
import unnamed.ResourceUtils;
import io.reactivex.Observer;

public abstract class ResponseObserver<T>
implements Observer<Response<T>> {
    private CompositeDisposable disposable;

    @Override
    public void onError(Throwable e) {
        Logger2.logThrowable(e);
        // Always passes httpCode -3 and errCode -2; only the message differs, with network error
        // text for a non-null throwable and unknown error text for null.
        if (e != null) {
            this.onFailure(-3, -2, ResourceUtils.getStringRes(R.string.network_error));
        } else {
            this.onFailure(-3, -2, ResourceUtils.getStringRes(R.string.unknown_error));
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (this.disposable != null) {
            this.disposable.add(d);
        }
    }

    public abstract void onFailure(int httpCode, int errCode, String errorMsg);

    public abstract void onSuccess(T body);

    @Override
    public void onNext(Response<T> value) {
        if (value.isSuccessful() && value.body() != null) {
            this.onSuccess(value.body());
        } else {
            BaseResult result;
            String msg = null;
            // If errorBody() returns null, the resulting exception is caught here and msg stays
            // null, so parsing is skipped below.
            try {
                msg = value.errorBody().string();
            }
            catch (Exception e) {
                Logger2.logThrowable(e);
            }
            String errorMsg = "";
            // These defaults stand when the body is empty, unparseable or parses to null. For
            // example, a 500 response with an empty body leads to onFailure(500, -1, "").
            int errCode = -1;
            if (!TextUtils.isEmpty(msg)) {
                try {
                    result = App.getApplicationInstance().getAppComponent().getNotificationHelper().fromJson(msg, BaseResult.class);
                    if (result != null) {
                        if (!TextUtils.isEmpty(result.getError())) {
                            errorMsg = result.getError();
                        }
                        // The status is taken even when the error text is empty, so any non-null
                        // parsed result replaces the -1 default.
                        errCode = result.getStatus();
                    }
                }
                catch (Exception e) {
                    Logger2.logThrowable(e);
                }
            }
            // An exception thrown by the subclass's onFailure is logged and reported here instead
            // of propagating into the Rx stream.
            try {
                this.onFailure(value.code(), errCode, errorMsg);
            }
            catch (Throwable e) {
                Logger2.logThrowable(e);
                CrashReporter.report(e);
            }
        }
    }

    @Override
    public void onComplete() {
    }
}
