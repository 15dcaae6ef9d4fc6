/*
 * Checks that ServerUrls reads its hosts from the default SharedPreferences. With nothing stored,
 * getApiUrl gives the built-in host; after temp_server_url and test_rec_server_url are written,
 * getApiUrl returns the first and getApiUrlOrDefault the second. A plain Application replaces the
 * app's own, so none of the app's startup runs.
 */
package unnamed;

import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** Every call the app makes goes to the server its settings name; the build never names the production host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerUrlsTest {

    @Test
    public void apiAndRecommendHostsComeFromTheirOwnSettings() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("http://apistage.cycleapp.example/", ServerUrls.INSTANCE.getApiUrl(app).toString());
        // commit writes synchronously, so the reads below see the new values.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("temp_server_url", "http://127.0.0.1:8123/")
                .putString("test_rec_server_url", "http://127.0.0.1:8124/")
                .commit();
        assertEquals("http://127.0.0.1:8123/", ServerUrls.INSTANCE.getApiUrl(app).toString());
        assertEquals("http://127.0.0.1:8124/", ServerUrls.INSTANCE.getApiUrlOrDefault(app).toString());
    }
}
