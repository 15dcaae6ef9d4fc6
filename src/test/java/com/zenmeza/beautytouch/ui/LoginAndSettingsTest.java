/*
 * Exercises account flows against the test server: a social sign-in that binds the account, a
 * sign-in elsewhere forcing this phone out, sign-out and sign-in restoring records, and the
 * language and image-loading settings. Sign-ins go through AppDriver.signIn, whose sign-in screen
 * answers at once. The server's side is checked with phone.api under the stored token. The app's
 * side is checked through its singletons, shared preferences and the screen.
 */
package com.zenmeza.beautytouch.ui;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.meltatec.hayaa.R;
import com.zenmeza.period.AppDriver;
import com.zenmeza.period.base.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** Jobs 27 and 28: signing in through a social sign-in stand-in, signing out, the language and image settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginAndSettingsTest {

    private final AppDriver phone = new AppDriver();

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void signingInWithGoogleBindsTheAccount() throws Exception {
        phone.home();
        phone.tap("\"Me\"");
        // While signed out, tapping the name leads to the screen holding btnLoginGoogle.
        phone.tap("tvName");
        phone.signIn("btnLoginGoogle");
        // The binding list is compared as JSON text, so the test only needs the provider's name to
        // appear somewhere in it.
        assertTrue(phone.api("v1/users/show_profile.json").getAsJsonObject("data").getAsJsonObject("login_bindings").toString().contains("google"));
        assertNotEquals("Not signed in", ((TextView) phone.find("tvName")).getText().toString());
    }

    @Test
    public void signingInOnAnotherPhoneSignsThisOneOut() throws Exception {
        phone.home();
        phone.tap("\"Me\"");
        phone.tap("tvName");
        phone.signIn("btnLoginGoogle");
        // the same Google account signs in on another phone
        HttpURLConnection other = (HttpURLConnection) new URL(phone.server().baseUrl()
                + "api/v1/users/google_login.json?reserved_device_unique_id=other-phone&reserved_device_os_type=ios").openConnection();
        // A raw connection, not the app's client, so this phone's stored token plays no part; the
        // device id and os type in the query are what the toast later reports.
        other.setRequestMethod("POST");
        other.setDoOutput(true);
        other.getOutputStream().write("code=google-test-user".getBytes(StandardCharsets.UTF_8));
        // getResponseCode sends the body and waits for the answer, which must be 200 before the
        // app is looked at.
        assertEquals(200, other.getResponseCode());
        // Tapping Community and settling two seconds gives the app time to make requests and
        // react; the checks below expect it signed out.
        phone.tap("\"Community\"");
        phone.settle(2);
        assertFalse(App.getInstance().getAppComponent().getRequestHelper().isLoggedIn());
        // The toast text is the failure message, so a mismatch shows what was shown; only the
        // prefix is compared because a time follows "at ".
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Your account was signed in on another device (ios) at "));
        assertTrue(phone.find("btnLogin").isShown());
    }

    @Test
    public void signingOutLeadsToTheFirstScreenWhereSigningInBringsHerRecordsBack() throws Exception {
        phone.home();
        phone.tap("\"Calendar\"");
        phone.tap("\"Water\"");
        phone.tap("ivAddWater");
        phone.tap("ivAddWater");
        // Two taps on ivAddWater give the "2 cups" checked at the end; tvConfirmSelect saves the
        // entry before any sign-in.
        phone.tap("tvConfirmSelect");
        phone.tap("\"Me\"");
        phone.tap("tvName");
        phone.signIn("btnLoginGoogle");
        phone.tap("cellSet");
        phone.tap("cellAccountManager");
        phone.tap("tvLogout");
        // Confirms the sign-out dialog; the first screen's btnLogin is then used to sign in again.
        phone.tap("\"OK\"");
        phone.tap("btnLogin");
        phone.signIn("btnLoginGoogle");
        phone.settle(6);
        // After signing back in, the cycle data must hold exactly one record again; six seconds of
        // settling leaves time for it to arrive.
        assertEquals(1, App.getApplicationInstance().getCycleData().getRecords().size());
        phone.tap("ivClose"); // the day's tip
        phone.tap("\"Calendar\"");
        // The Water label's parent is its row, and that row's tvContent holds the amount.
        View water = (View) phone.find("\"Water\"").getParent();
        assertTrue(((TextView) water.findViewById(R.id.tvContent)).getText().toString().startsWith("2 cups"));
    }

    @Test
    public void choosingEnglishRestartsTheAppInEnglish() throws Exception {
        phone.home();
        // The app starts in Arabic in this setup; choosing English must switch the top activity's
        // locale to en.
        assertEquals("ar", phone.top().getResources().getConfiguration().getLocales().get(0).getLanguage());
        phone.tap("\"Me\"");
        phone.tap("cellSet");
        phone.tap("\"Language\"");
        phone.tap("\"English\"");
        // The restart replaces the activity; settling lets AppDriver.follow start the new one so
        // top() returns it.
        phone.settle(2);
        assertEquals("en", phone.top().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void aLaterStartAwayFromWifiOffersToLoadImagesAndItsOkTurnsTheSettingOn() throws Exception {
        phone.home();
        while (phone.top() != null) phone.back(); // out of the app, then back in from its icon
        phone.launch();
        phone.settle(5);
        phone.tap("ivClose"); // the day's tip, opened over home
        String tip = "\"Images are not loaded automatically. Turn on automatic image loading?\"";
        // find throws when the prompt is absent, so this line asserts the offer appeared.
        phone.find(tip);
        phone.tap("\"OK\"");
        // The default is false, so only a stored true passes.
        assertTrue(App.getInstance().getSharedPreferences("period_default", 0).getBoolean("auto_load_image", false));
        // After OK the prompt must be gone, so find has to fail.
        assertThrows(AssertionError.class, () -> phone.find(tip));
        phone.tap("\"Me\"");
        phone.tap("cellSet");
        phone.find("\"Load images without Wi-Fi\"");
        // The settings switch must show the value that OK stored.
        assertTrue(((Checkable) phone.find("tvCellSwitch")).isChecked());
    }
}
