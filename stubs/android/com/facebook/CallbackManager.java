// Stand-in for com.facebook.CallbackManager (Facebook SDK; see login/LoginManager.java): hands activity results to the SDK's callbacks.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
