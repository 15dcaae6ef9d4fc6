// Stand-in for com.google.android.gms.common.ConnectionResult (Play services, not on Maven Central).
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
