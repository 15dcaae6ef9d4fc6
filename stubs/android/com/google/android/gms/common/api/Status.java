// Stand-in for com.google.android.gms.common.api.Status (Play services, not on Maven Central).
package com.google.android.gms.common.api;

public final class Status {
    public static final Status RESULT_SUCCESS = new Status();
}
