/*
 * Tests two pieces the app takes from outside libraries. The first leaves the app, sets its last
 * open date to yesterday, delivers a push through OneSignal's GCM receiver and expects the launch
 * screen on top. The second sets a remote config default for update_config that points at the test
 * server's package. It then shows the update dialog built from that config, taps update, and
 * compares the downloaded file byte for byte with the server's copy.
 */
package com.zenmeza.period.ui;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.meltatec.appupdate.dialog.UpdateDialog;
import com.onesignal.GcmBroadcastReceiver;
import com.zenmeza.period.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Collections;

import unnamed.RemoteConfigHelper;
import unnamed.UpdateManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** OneSignal's notification extender, and the app-update library's dialog (its example). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushAndUpdateTest {

    private final AppDriver phone = new AppDriver();

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void aNewActiveMessagePushOpensTheAppWhenNotOpenedToday() throws Exception {
        phone.home();
        phone.back(); // the app left
        Application app = RuntimeEnvironment.getApplication();
        // Yesterday's date marks the app as not opened today; commit writes it synchronously, so
        // it is stored before the push arrives.
        app.getSharedPreferences("period_default", 0).edit().putString("last_open_date", LocalDate.now().minusDays(1).toString()).commit();
        // the push as OneSignal's receiver gets it
        new GcmBroadcastReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("custom", "{\"i\":\"n1\",\"u\":\"hayaaonemena://new_active_message\"}"));
        phone.settle(0.5);
        // Only the activity type is checked, not how it was started.
        assertTrue(phone.top() instanceof LaunchActivity);
    }

    /** The UpdateDialog example: the update_config default names an in-app update whose package lies on the app's server. */
    @Test
    public void theUpdateDialogDownloadsTheUpdateFromTheServer() throws Exception {
        phone.home();
        // The package URL is this value followed directly by files/..., so the download goes to
        // the server the app already uses.
        String server = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("temp_server_url", null);
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("update_config", "{\"apkVersionCode\":420,"
                + "\"apkVersion\":\"4.2.0\",\"apkVersionDescription\":\"Faster calendar\",\"inAppUpdate\":true,\"apkUrl\":\"" + server + "files/update-4.2.0.apk\"}"));
        // The defaults are set before the config is taken from RemoteConfigHelper and handed to
        // the dialog.
        new UpdateDialog(phone.top(), RemoteConfigHelper.INSTANCE.getUpdateConfig()).show();
        phone.settle(0.5);
        phone.tap("btn_update");
        phone.settle(1);
        // The button label changes to Install now after the download, which is checked before the
        // file is compared.
        assertEquals("Install now", ((TextView) phone.find("btn_update")).getText().toString());
        // The file contents are compared, not just its presence: the server's copy under
        // stubs/server/files is read relative to the working directory, against the file
        // UpdateManager reports.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/update-4.2.0.apk")),
                Files.readAllBytes(UpdateManager.getInstance().getApkFile().toPath()));
    }
}
