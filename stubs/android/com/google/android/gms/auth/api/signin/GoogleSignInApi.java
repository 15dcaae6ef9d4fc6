// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInApi (Play services auth, not on Maven Central): the sign-in
// "screen" is an activity request; a result intent signs in the local test account "google-test-user" (or its "id_token"
// extra), the token the stand-in server accepts for google_login.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.STAND_IN_SIGN_IN";
    public static final String TEST_TOKEN = "google-test-user";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(SIGN_IN_ACTION).putExtra("id_token", TEST_TOKEN).putExtra("email", TEST_TOKEN + "@example.com");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String token = data.getStringExtra("id_token");
        String email = data.getStringExtra("email");
        return new GoogleSignInResult(new GoogleSignInAccount(token == null ? TEST_TOKEN : token, email));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
