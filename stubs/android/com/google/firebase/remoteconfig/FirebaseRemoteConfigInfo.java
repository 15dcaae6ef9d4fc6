// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo (not on Maven Central).
package com.google.firebase.remoteconfig;

/**
 * Holds only the settings, without the library's fetch time and last fetch status.
 */
public class FirebaseRemoteConfigInfo {
    private final FirebaseRemoteConfigSettings settings;

    FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return settings;
    }
}
