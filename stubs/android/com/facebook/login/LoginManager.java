// Stand-in for com.facebook.login.LoginManager (Facebook login; the served 5.15.3 SDK is built on the old support library and signs
// in against Facebook): the "login screen" is an activity request whose OK result signs in the local test account
// "facebook-test-user" (or the "access_token" extra of the result), the token the stand-in server accepts for facebook_login.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String LOGIN_ACTION = "com.facebook.login.STAND_IN_LOGIN";
    public static final String TEST_TOKEN = "facebook-test-user";
    private static final int LOGIN_REQUEST_CODE = 64206;
    private static LoginManager instance;

    private AccessToken currentToken;

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                String token = data == null ? null : data.getStringExtra("access_token");
                currentToken = new AccessToken(token == null ? TEST_TOKEN : token);
                callback.onSuccess(new LoginResult(currentToken));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("Login failed with result " + resultCode));
            }
            return true;
        });
    }

    /** Asks for the login screen; its result comes back through the activity's onActivityResult and the CallbackManager. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(LOGIN_ACTION)
                .putExtra("access_token", TEST_TOKEN)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        currentToken = null;
    }
}
