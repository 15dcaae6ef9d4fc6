/*
 * Robolectric tests that drive the whole app through AppDriver on a 360x640 dp screen and check
 * effects that cross features. They cover deep links and a pushed notification opening an article,
 * the home banner, the splash ad on a later start, sharing a post, a forced update dialog, and an
 * analytics event. Each test first brings the app home with phone.home(). It then checks the shown
 * views, or the server record read back through phone.api. stop() ends the driver after every
 * test.
 */
package com.zenmeza.beautytouch.ui;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;
import com.meltatec.hayaa.R;
import com.zenmeza.period.AppDriver;
import com.zenmeza.period.firebase.FCMMessagingService;
import com.zenmeza.period.ui.period.DailyTipActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 29 to 33: deep links, ads, share, app update, analytics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppDriver.LoadingWebView.class)
public class AcrossAppTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own driver.
     */
    private final AppDriver phone = new AppDriver();

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void deepLinksOpenTheirScreens() throws Exception {
        phone.home();
        // The posts link should land on the forum with its second tab (index 1) selected.
        open("periodapp://posts/idol");
        assertEquals(1, ((TabLayout) phone.find("tabLayoutForum")).getSelectedTabPosition());
        // The article link is checked by a sentence from that article's body in the loaded page.
        open("periodapp://article_pgcs/a4");
        assertTrue(shownPage().contains("Blood loss lowers iron."));
    }

    @Test
    public void aPushedLinkIsNotifiedAndItsNotificationOpensTheArticle() throws Exception {
        phone.home();
        Bundle message = new Bundle();
        // The payload is a JSON string under push_data; its redirect_url is the same article link
        // the deep link test opens.
        message.putString("push_data", "{\"push_type\":\"redirect\",\"title\":\"Iron\",\"body\":\"Why iron matters\","
                + "\"redirect_url\":\"periodapp://article_pgcs/a4\"}");
        // Robolectric builds and creates the service, and the message is handed straight to
        // onMessageReceived with no network delivery.
        Robolectric.buildService(FCMMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // get(0) relies on the push being the first notification posted in this test.
        Notification pushed = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Why iron matters", pushed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the notification's PendingIntent stands for the user's tap; settle then gives
        // the article time to load.
        pushed.contentIntent.send();
        phone.settle(2);
        assertTrue(shownPage().contains("Blood loss lowers iron."));
    }

    @Test
    public void theArticleBannerOpensItsArticle() throws Exception {
        phone.home();
        // the banner turns between the server's two article banners: the one shown opens its article
        boolean first = ((ViewPager) ((ViewGroup) phone.find("banner")).getChildAt(0)).getCurrentItem() == 0;
        phone.tap("banner");
        phone.settle(1.5);
        // The pager item was read before the tap. Item 0 is the cycle article banner, and any
        // other item is the iron one.
        assertTrue(shownPage().contains(first ? "A cycle counts from the first day of one period" : "Blood loss lowers iron."));
    }

    @Test
    public void aLaterStartShowsTheHouseAdWithItsSkipCountdownThenTheDaysTip() throws Exception {
        phone.home(); // the ads list is read and the current ad's picture fetched for a later start
        // The last splash time is removed from both preference files, so the next launch counts as
        // long after the last ad.
        for (String file : new String[]{"hayaa_persistence", "period_default"}) {
            // the last splash shown long ago
            RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).edit().remove("last_show_splash").commit();
        }
        // The app is started again in the same driver and keeps the ad data fetched during the
        // first run.
        phone.launch();
        assertTrue(phone.find("layoutSplashImage").isShown());
        // After 1.5 s the skip button shows its countdown text, and after 4 s more the countdown
        // has run out.
        phone.settle(1.5);
        assertTrue(((TextView) phone.find("tvSkip")).getText().toString().startsWith("Skip"));
        phone.settle(4);
        // the countdown over, home shows and opens the day's tip
        assertTrue(phone.top() instanceof DailyTipActivity);
    }

    @Test
    public void sharingAPostCopiesItsLinkAndCountsTheShare() throws Exception {
        phone.home();
        phone.tap("\"Community\"");
        phone.tap("\"My daughter had her first period today. What helped your family talk about it?\"");
        phone.settle(1);
        phone.tap("ivShare");
        phone.tap("shareCopy");

        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("pages/posts/p1"));
        assertEquals(1, phone.api("v1/posts/detail.json?post_id=p1").getAsJsonObject("data").get("share_times").getAsInt());
    }

    @Test
    public void aForcedUpdateOffersNoClose() throws Exception {
        // the server's latest release requires a version above the app's 4.0.1
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        // A copy of the seed has min_version raised from 3.0.0 to 4.1.0, above the app's 4.0.1,
        // and reaches the driver through a system property.
        Path forced = Files.createTempFile("seed", ".json");
        Files.write(forced, seed.replace("\"min_version\": \"3.0.0\"", "\"min_version\": \"4.1.0\"").getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.seed", forced.toString());
        try {
            phone.home();
        } finally {
            // The property is cleared even when home() throws, so it does not carry over to later
            // tests in the same JVM.
            System.clearProperty("stub.seed");
        }
        // The latest dialog is the update dialog that appeared while home was loading.
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("Faster calendar\nNew daily tips\nSmaller fixes", ((TextView) update.findViewById(R.id.tvUpdateContent)).getText().toString());
        // A forced update hides the close button and makes the dialog not cancelable, so Back
        // cannot dismiss it.
        assertEquals(View.GONE, update.findViewById(R.id.ivClose).getVisibility());
        assertFalse(shadowOf(update).isCancelable());
    }

    @Test
    public void anEventReachesTheAnalyticsService() throws Exception {
        phone.home();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(phone.top());
        // Only events logged after this point are checked, so events from startup do not count
        // toward the result.
        int before = analytics.loggedEvents().size();
        phone.tap("tvSearch");
        List<String> events = analytics.loggedEvents();
        // On failure, the message shows the full event list.
        assertTrue(events.toString(), events.subList(before, events.size()).contains("search_click"));
    }

    /** A link handed to the running app, as the system does with a VIEW intent for its scheme. */
    private void open(String link) {
        // The VIEW intent goes to the top activity's onNewIntent, as for an app that is already
        // running.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(phone.top(), new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        phone.settle(2);
    }

    /** The page the open article's web view was given. */
    private String shownPage() {
        // Robolectric's WebView shadow returns the HTML last passed to loadDataWithBaseURL on the
        // article web view.
        return shadowOf((WebView) phone.find("articleWebView")).getLastLoadDataWithBaseURL().data;
    }
}
