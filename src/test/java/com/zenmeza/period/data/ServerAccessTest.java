package com.zenmeza.period.data;

import com.zenmeza.period.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The network core as the running app joins it: OauthInterceptor makes one anonymous account while the first screens'
 * calls run at once, and SignedRequestInterceptor puts its token and the common parameters on every later call.
 * The wire is read from the app's own request log (its logging interceptor runs after the app's interceptors).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServerAccessTest {

    private final AppDriver phone = new AppDriver();
    private final Logger wire = Logger.getLogger(OkHttpClient.class.getName());
    private final List<LogRecord> lines = new ArrayList<>();
    private final Handler recorder = new Handler() {
        @Override public synchronized void publish(LogRecord r) { lines.add(r); }
        @Override public void flush() { }
        @Override public void close() { }
    };

    @After
    public void stop() {
        wire.removeHandler(recorder);
        phone.stop();
    }

    @Test
    public void oneAnonymousAccountIsMadeAndEveryLaterCallCarriesItsTokenAndTheCommonParameters() throws Exception {
        wire.addHandler(recorder);
        phone.home();
        String token = phone.token();
        // each request as its thread logged it: "--> METHOD url", then its header lines
        Map<String, List<String>> requests = new LinkedHashMap<>();
        Map<Integer, String> open = new LinkedHashMap<>();
        synchronized (recorder) {
            for (LogRecord r : lines) {
                String m = r.getMessage();
                if (m.startsWith("--> END")) open.remove(r.getThreadID());
                else if (m.startsWith("--> ")) {
                    String key = requests.size() + " " + m;
                    requests.put(key, new ArrayList<>());
                    open.put(r.getThreadID(), key);
                } else if (open.containsKey(r.getThreadID())) requests.get(open.get(r.getThreadID())).add(m);
            }
        }
        int creations = 0;
        int calls = 0;
        int signed = 0;
        for (Map.Entry<String, List<String>> request : requests.entrySet()) {
            String line = request.getKey();
            if (!line.contains("/api/")) continue; // the recommend server's calls carry their own parameters
            if (line.contains("/api/v1/users/create_anonymous_user.json")) {
                creations++;
                assertTrue(line, line.contains("--> POST"));
                continue;
            }
            calls++;
            assertTrue(line, line.contains("reserved_device_unique_id=") && line.contains("reserved_current_time="));
            // the first screens' calls run while the account is made; from the first signed call on, every call is signed
            if (request.getValue().contains("reserved-user-token: " + token)) signed++;
            else assertEquals(line, 0, signed);
        }
        assertEquals(1, creations);
        assertNotNull(token);
        assertTrue("calls made " + calls + ", signed " + signed, signed > 3);
        assertEquals(0, phone.api("v2/users/unread_message_prompt.json").get("status").getAsInt());
    }
}
