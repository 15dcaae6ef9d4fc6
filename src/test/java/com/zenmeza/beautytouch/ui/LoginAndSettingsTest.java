package com.zenmeza.beautytouch.ui;

import android.widget.TextView;

import com.zenmeza.period.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 27 and 28: signing in through a social sign-in stand-in, the language setting. */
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
        phone.tap("tvName");
        phone.signIn("btnLoginGoogle");
        assertTrue(phone.api("v1/users/show_profile.json").getAsJsonObject("data").getAsJsonObject("login_bindings").toString().contains("google"));
        assertNotEquals("Not signed in", ((TextView) phone.find("tvName")).getText().toString());
    }

    @Test
    public void choosingEnglishRestartsTheAppInEnglish() throws Exception {
        phone.home();
        assertEquals("ar", phone.top().getResources().getConfiguration().getLocales().get(0).getLanguage());
        phone.tap("\"Me\"");
        phone.tap("cellSet");
        phone.tap("\"Language\"");
        phone.tap("\"English\"");
        phone.settle(2);
        assertEquals("en", phone.top().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
