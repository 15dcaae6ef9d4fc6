// Stand-in for com.google.firebase.perf.network.FirebasePerfOkHttpClient (Firebase Performance, not on Maven Central): runs the call, measures nothing.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public class FirebasePerfOkHttpClient {
    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
