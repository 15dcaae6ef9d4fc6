/*
 * Robolectric tests of two flows from home. Liking a daily tip passes through a sign-in prompt and
 * is then checked in the server's tip list, not on screen. For the passcode, the code is set,
 * three backs empty the activity stack and the app is relaunched. The verify screen must then hold
 * on a wrong code and show its error, and let the right code through to SplashActivity; enter()
 * types a code on the keypad views.
 */
package com.zenmeza.period.ui;

import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zenmeza.period.AppDriver;
import com.zenmeza.period.ui.period.DailyTipActivity;
import com.zenmeza.period.ui.pswlock.PswVerifyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 11 and 12: liking a daily tip; the passcode lock asked on return after the interval. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TipsAndLockTest {

    private final AppDriver phone = new AppDriver();

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void aLikedTipReachesTheServer() throws Exception {
        phone.home();
        phone.tap("fabPrayer");
        assertTrue(phone.top() instanceof DailyTipActivity);
        phone.tap("tvPrayLikeCount");
        // liking asks her to sign in first (Google stand-in), then the like goes through
        phone.tap("btnLoginGoogle");
        phone.settle(2);

        // The request asks for one page of up to 90 tips, starting 60 days before today.
        JsonArray tips = phone.api("v1/daily_notices/daily_tip_list.json?kind=new&page=1&per=90&target_date="
                + LocalDate.now().minusDays(60)).getAsJsonArray("data");
        int liked = 0;
        for (JsonElement tip : tips) {
            if (tip.getAsJsonObject().get("is_liked").getAsBoolean()) {
                liked++;
                assertEquals(1, tip.getAsJsonObject().get("like_tips_count").getAsInt());
            }
        }
        // Exactly one liked tip, with a count of 1, shows the like was recorded once.
        assertEquals(1, liked);
    }

    @Test
    public void aSetPasscodeIsAskedWhenSheComesBackAndTheRightOneLetsHerIn() throws Exception {
        phone.home();
        for (String step : new String[]{"tap \"Me\"", "tap cellSet", "tap cellPswLock", "tap tvOpenOrClose"}) {
            phone.step(step);
        }
        // The code is entered twice before the label changes to offer turning it off.
        enter("1234");
        enter("1234");
        assertEquals("Turn off passcode", ((TextView) phone.find("tvOpenOrClose")).getText().toString());

        // out of the app (its main screen closed, which counts as the lock interval passed), then back
        for (int i = 0; i < 3; i++) phone.back();
        assertNull(phone.top());
        phone.launch();
        assertTrue(phone.top() instanceof PswVerifyActivity);
        enter("4321");
        assertTrue(phone.top() instanceof PswVerifyActivity);
        assertTrue(phone.find("tvErrorTip").isShown());
        enter("1234");
        assertTrue(phone.top() instanceof SplashActivity);
    }

    private void enter(String pin) {
        // Each digit taps the key view named after it: "1234" taps tvKey1, tvKey2, tvKey3, then
        // tvKey4.
        for (char c : pin.toCharArray()) phone.tap("tvKey" + c);
        phone.settle(1);
    }
}
