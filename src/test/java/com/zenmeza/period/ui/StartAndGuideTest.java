/*
 * Robolectric launch tests on a 360×640 dp xhdpi screen. They cover the first screen a new user
 * sees at a larger font scale, and the guide's next button, which stays disabled until a choice is
 * tapped. They also cover the four bottom tabs after phone.home(), each tapped by its label and
 * checked by one of its views being shown.
 */
package com.zenmeza.period.ui;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmeza.period.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 1 to 3: the launcher's first screen for a new user, the first-run guide's steps, the home tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAndGuideTest {

    private final AppDriver phone = new AppDriver();

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void aNewUserIsOfferedSignInOrALookFirst() {
        // The scale is set before start so that the first activity is built with it.
        RuntimeEnvironment.setFontScale(1.3f); // larger text chosen on the phone
        phone.start();
        assertTrue(phone.top() instanceof SplashActivity);
        assertTrue(phone.find("btnLogin").isShown());
        assertTrue(phone.find("btnLookFirst").isShown());
        // the guide's page dots keep their 6dp size (12 px here) whatever the text size
        assertEquals(12, ((ViewGroup) phone.find("llGuideTip")).getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void theGuideMovesOnOnlyOnceTheStepIsAnswered() {
        phone.start();
        phone.tap("btnLookFirst");
        assertFalse(phone.find("btnNextStep").isEnabled());
        phone.tap("ivRecord");
        assertTrue(phone.find("btnNextStep").isEnabled());
        // Taking the title on both sides of the tap proves the step changed, not only that the
        // button responded.
        String goal = ((TextView) phone.find("tvToolbarTitle")).getText().toString();
        phone.tap("btnNextStep");
        String cycle = ((TextView) phone.find("tvToolbarTitle")).getText().toString();
        assertFalse(goal.equals(cycle));
        assertEquals("Your cycle", cycle);
    }

    @Test
    public void afterTheGuideHomeShowsAndItsFourTabsSwitch() throws Exception {
        phone.home();
        String[][] tabs = {{"Calendar", "btnEdit"}, {"Community", "tabLayoutForum"}, {"Me", "userHeader"}, {"Home", "tvSearch"}};
        for (String[] tab : tabs) {
            phone.tap("\"" + tab[0] + "\"");
            // The tab's label is the assertion message, so a failure names the tab.
            assertTrue(tab[0], phone.find(tab[1]).isShown());
        }
    }
}
