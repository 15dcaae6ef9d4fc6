// Stand-in for com.google.android.gms.common.api.PendingResult (Play services, not on Maven Central): an already available result.
package com.google.android.gms.common.api;

public final class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
