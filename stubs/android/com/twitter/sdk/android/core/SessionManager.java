// Stand-in for com.twitter.sdk.android.core.SessionManager (Twitter Kit, not on Maven Central): the session signed in last.
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    private T activeSession;

    public T getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(T session) {
        activeSession = session;
    }
}
