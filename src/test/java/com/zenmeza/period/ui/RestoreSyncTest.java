package com.zenmeza.period.ui;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenmeza.period.AppDriver;
import com.zenmeza.period.base.App;
import com.zenmeza.period.data.db.DateRange;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 15: a user whose records are on the server signs in on the first screen and gets them back (periods, settings, day notes). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RestoreSyncTest {

    private final AppDriver phone = new AppDriver();

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void herRecordsOnTheServerAreRestoredWhenSheSignsIn() throws Exception {
        phone.start();
        // her account, as her former phone left it on the server (the Google stand-in signs in "google-test-user")
        String token = post("v1/users/google_login.json", null, "code=google-test-user")
                .getAsJsonObject("data").get("token").getAsString();
        post("v1/users/update_woman_setting.json", token,
                "woman_wish=menses&default_menses_interval=33&default_menses_duration=6&birthday=1995-05-05");
        LocalDate start = LocalDate.now().minusDays(10);
        post("v1/menses_timelines/replace.json", token, "{\"menses_timelines\":[{\"start_date\":\"" + start
                + "\",\"end_date\":\"" + start.plusDays(5) + "\"}]}");
        post("v1/feeds/add_or_modify.json", token, "{\"feeds\":[{\"create_date\":\"" + LocalDate.now()
                + "\",\"feed_values\":{\"daily_note\":[\"Slept badly\"]}}]}");

        phone.tap("btnLogin");
        phone.tap("btnLoginGoogle");
        phone.settle(8);

        List<DateRange> records = App.getApplicationInstance().getCycleData().getRecords();
        assertEquals(1, records.size());
        assertEquals(start, records.get(0).getStart());
        assertEquals(start.plusDays(33), App.getApplicationInstance().getCycleData().getPredictedStart());
        assertFalse(App.getApplicationInstance().getSessionManager().isRestore());
        phone.tap("ivClose"); // the update dialog
        phone.tap("\"Calendar\"");
        phone.step("swipe scheduleLayout 0.5 0.9 0.5 0.2"); // the month folds to its week
        phone.scroll("scheduleScrollView", 2000);
        assertTrue(phone.find("\"Slept badly\"").isShown());
    }

    /** A request as another device of hers would send it: a form, or JSON when the body starts with a brace. */
    private JsonObject post(String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(phone.server().baseUrl() + "api/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
        if (token != null) c.setRequestProperty("reserved-user-token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(path, 200, c.getResponseCode());
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
