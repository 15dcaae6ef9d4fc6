/*
 * Covers follow, replies in the message box, and blocking between accounts. The app acts as one
 * user, and raw HTTP posts to the test server act as another. Any action that needs an account
 * opens the social sign-in mid-flow, and signIn completes it. Server state is then read back
 * through phone.api with the app's stored token, and the screen is checked last.
 */
package com.zenmeza.beautytouch.ui;

import android.view.View;

import com.google.gson.JsonParser;
import com.zenmeza.period.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 24 to 26: the user centre (follow), the message box, block. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserJobsTest {

    private final AppDriver phone = new AppDriver();

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void aFollowPutsHerInMyIdolsAndMeInHerFans() throws Exception {
        phone.home();
        phone.tap("\"Community\"");
        phone.tap("\"Mira\"");
        View header = phone.find("appbarLayout");
        // followView sits inside the header, so its id is looked up by name at run time and it is
        // touched at its centre.
        phone.touch(header.findViewById(header.getResources().getIdentifier("followView", "id", header.getContext().getPackageName())), 0.5f, 0.5f);
        // The follow asks for an account first; after signIn the follow goes through.
        phone.signIn("btnLoginFacebook");
        String me = phone.api("v1/users/show_profile.json").getAsJsonObject("data").get("id").getAsString();
        // user-1 is the user whose page was opened; her fans list must hold my id as a quoted JSON
        // string.
        assertTrue(phone.api("v1/friendship/fans_list.json?user_id=user-1&page=1&per=20").toString().contains("\"" + me + "\""));
        // Leaves her page so the Me tab can be reached.
        phone.back();
        phone.tap("\"Me\"");
        phone.tap("urvIdols");
        phone.settle(1);
        assertTrue(phone.find("\"Mira\"").isShown());
    }

    @Test
    public void aReplyFromAnotherAccountShowsInTheMessageBox() throws Exception {
        phone.home();
        phone.tap("\"Me\"");
        phone.tap("tvName");
        phone.signIn("btnLoginFacebook");
        // My comment on post p2, sent with the token the app stored at sign-in.
        String mine = post("v1/posts/make_comment.json", myToken(), "target_id=p2&is_anonymous=false&content=Does%20heat%20help%3F");
        String commentId = JsonParser.parseString(mine).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        // The second account is an anonymous user made with another device id; no token is needed
        // to create it.
        String other = JsonParser.parseString(post("v1/users/create_anonymous_user.json", null, "device_unique_id=other-phone"))
                .getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        // The reply targets my comment by its id; spaces and the comma are URL-encoded in the
        // form.
        post("v2/comments/make_comment.json", other, "comment_id=" + commentId + "&is_anonymous=false&content=Yes%2C%20a%20warm%20bottle%20helps.");
        phone.tap("cellMsg");
        // mcvReplyMe opens the list of replies to me, where the other account's text must show.
        phone.tap("mcvReplyMe");
        phone.settle(1);
        assertTrue(phone.find("\"Yes, a warm bottle helps.\"").isShown());
    }

    @Test
    public void aBlockedUserIsHiddenAndListed() throws Exception {
        phone.home();
        phone.tap("\"Community\"");
        phone.tap("\"Mira\"");
        phone.settle(1);
        phone.tap("ivMenu");
        phone.tap("\"Block\"");
        // Blocking asks for an account first; the OK below confirms the block.
        phone.signIn("btnLoginFacebook");
        phone.tap("\"OK\"");
        // Asked as me, the hot list must no longer mention the blocked user's id.
        assertFalse(phone.api("v1/posts/user_hot_list.json?page=1&per=20").toString().contains("user-1"));
        phone.back();
        phone.tap("\"Me\"");
        phone.tap("cellSet");
        phone.tap("\"Blocked users\"");
        phone.settle(1);
        assertTrue(phone.find("\"Mira\"").isShown());
    }

    private static String myToken() {
        // Reads the user JSON the app stores; it must be called after sign-in so that a token is
        // present.
        String user = RuntimeEnvironment.getApplication().getSharedPreferences("hayaa_persistence", 0).getString("user_data", "{}");
        return JsonParser.parseString(user).getAsJsonObject().get("token").getAsString();
    }

    /** POSTs a form to the server stand-in as the account with the token. */
    private String post(String path, String token, String form) throws Exception {
        // path is relative to api/, matching phone.api.
        HttpURLConnection c = (HttpURLConnection) new URL(phone.server().baseUrl() + "api/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // A null token sends the request with no account header, as for creating the anonymous
        // user.
        if (token != null) c.setRequestProperty("reserved-user-token", token);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Status 400 and above is read from the error stream, so the body is returned instead of
        // an exception being thrown.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
