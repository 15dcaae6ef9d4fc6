// Stand-in for com.google.android.gms.common.api.Api (Play services, not on Maven Central): names an API a client can use.
package com.google.android.gms.common.api;

public final class Api<O> {
    public Api(String name) {
    }
}
