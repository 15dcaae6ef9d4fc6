/*
 * Keeps one shared manifest of per-screen JSON rules and a few numeric limits. The constructor
 * reads the stored manifest from private SharedPreferences. updateManifest copies fields from a
 * response's "cd" object and writes "mv" and "m" back to storage. findRuleForActivity matches an
 * activity's simple class name against each rule's "p" path and wraps the match in DiscoveryRule,
 * which exposes that rule's visibility, delay, depth and checks.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentDiscoveryManager {
    private static final String PREF_KEY_CD_MANIFEST = "BNC_CD_MANIFEST";
    /**
     * Created on the first getInstance call and returned unchanged afterwards, so Context
     * arguments on later calls are ignored.
     */
    private static ContentDiscoveryManager instance;

    private SharedPreferences preferences;
    private JSONArray rules;
    private JSONObject manifest;
    private boolean hasContentDiscovery = false;
    private String version;

    /**
     * These defaults hold until updateManifest supplies "mtl", "mhl" or "mps"; none of them is
     * read back from storage.
     */
    private int minTimeLimit = 0;
    private int maxHistoryLength = 1;
    private int minPageSize = 0;

    private ContentDiscoveryManager(Context context) {
        preferences = context.getSharedPreferences("bnc_content_discovery_manifest_storage", Context.MODE_PRIVATE);
        loadManifest(context);
    }

    public static ContentDiscoveryManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContentDiscoveryManager(context);
        }
        return instance;
    }

    private void loadManifest(Context context) {
        // A missing entry and unparsable text both leave an empty manifest with rules and version
        // null, so findRuleForActivity returns null and getVersion returns "-1".
        String manifestJSONStr = preferences.getString(PREF_KEY_CD_MANIFEST, null);
        if (manifestJSONStr != null) {
            try {
                manifest = new JSONObject(manifestJSONStr);

                if (manifest.has("mv"))
                    version = manifest.getString("mv");

                if (manifest.has("m")) {
                    rules = manifest.getJSONArray("m");
                }
            } catch (JSONException ignore) {
                manifest = new JSONObject();
            }
        } else {
            manifest = new JSONObject();
        }
    }

    private void saveManifest() {
        preferences.edit().putString(PREF_KEY_CD_MANIFEST, manifest.toString()).apply();
    }

    int getTimeLimit() {
        return minTimeLimit;
    }

    int getHistoryLength() {
        return maxHistoryLength;
    }

    boolean hasContentDiscovery() {
        return hasContentDiscovery;
    }

    public void updateManifest(JSONObject serverResponse) {
        // A response without "cd" only clears the flag; rules, version and limits keep their
        // earlier values.
        if (serverResponse.has("cd")) {
            hasContentDiscovery = true;
            try {
                JSONObject manifestJson = serverResponse.getJSONObject("cd");

                if (manifestJson.has("mv"))
                    version = manifestJson.getString("mv");

                if (manifestJson.has("mhl"))
                    maxHistoryLength = manifestJson.getInt("mhl");

                if (manifestJson.has("m")) {
                    rules = manifestJson.getJSONArray("m");
                }

                if (manifestJson.has("mtl")) {
                    int timeLimit = manifestJson.getInt("mtl");
                    // Non-positive "mtl" values are ignored, so mtl 0 leaves an earlier limit of 5
                    // in place.
                    if (timeLimit > 0) {
                        minTimeLimit = timeLimit;
                    }
                }

                if (manifestJson.has("mps")) {
                    minPageSize = manifestJson.getInt("mps");
                }

                // Only "mv" and "m" are written back, matching what loadManifest restores.
                manifest.put("mv", version);
                manifest.put("m", rules);

                // Reached only if every read succeeded; an earlier JSONException keeps the fields
                // already set but saves nothing.
                saveManifest();
            } catch (JSONException ignore) {
            }

        } else {
            hasContentDiscovery = false;
        }
    }

    int getPageSize() {
        return minPageSize;
    }

    DiscoveryRule findRuleForActivity(Activity currentActivity) {
        if (rules != null) {
            // A rule matches on "/" plus the simple class name, so an activity class
            // SettingsActivity needs "p" equal to "/SettingsActivity"; the first match wins.
            String currentPath = "/" + currentActivity.getClass().getSimpleName();
            try {
                for (int i = 0; i < rules.length(); i++) {
                    JSONObject ruleJson = rules.getJSONObject(i);
                    if (ruleJson.has("p")) {
                        String path = ruleJson.getString("p");
                        if (path.equals(currentPath)) {
                            return new DiscoveryRule(ruleJson);
                        }
                    }
                }
            } catch (JSONException ignore) {
            }
        }
        return null;
    }

    public String getVersion() {
        // A null or empty version yields "-1".
        if (TextUtils.isEmpty(version)) {
            return "-1";
        } else {
            return version;
        }
    }

    /**
     * Wraps one rule object; visibility, delay and depth are read once in the constructor, while
     * getChecks reads "ck" on each call.
     */
    class DiscoveryRule {

        final JSONObject json;
        private boolean visible;
        private int delayInterval;
        private int maxDepth;

        DiscoveryRule(JSONObject ruleJson) {
            this.json = ruleJson;
            // Depth defaults to 15 and delay to 0; visible stays false unless "h" is present and
            // false.
            this.maxDepth = 15;
            if (ruleJson.has("h")) {
                try {
                    visible = !ruleJson.getBoolean("h");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // One try covers both keys, so a bad "dri" also skips "mdr" and the depth stays 15.
            try {

                if (ruleJson.has("dri")) {
                    delayInterval = ruleJson.getInt("dri");
                }

                if (ruleJson.has("mdr")) {
                    maxDepth = ruleJson.getInt("mdr");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        int getDelayInterval() {
            return delayInterval;
        }

        JSONArray getChecks() {
            if (json.has("ck")) {
                try {
                    return json.getJSONArray("ck");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        int getMaxDepth() {
            return maxDepth;
        }

        boolean isVisible() {
            return visible;
        }

        boolean hasNoChecks() {
            JSONArray check = getChecks();
            // True only for a present, empty "ck" array; a missing or non-array "ck" gives false.
            return check != null && check.length() == 0;
        }
    }
}
