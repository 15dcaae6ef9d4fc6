// Stand-in for the app's API server: accounts, social login and binding, profile, and the period tracker's stored data.
package stubserver;

import static stubserver.StubServer.data;
import static stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.*;
import stubserver.Store.Account;
import stubserver.Store.ApiError;
import stubserver.Store.Ovulation;
import stubserver.StubServer.Req;

final class AccountRoutes {
    private static final List<String> SOCIAL = Arrays.asList("google", "facebook", "twitter");
    private static final List<String> OVULATION_STATUS = Arrays.asList("positive", "negative", "strong_positive", "invalid");
    private static final String[] SWITCHES = {"comment_is_opened", "user_first_follow_history_is_opened",
            "idol_post_prompt_is_opened", "post_invite_pool_is_opened", "article_pgc_is_opened"};

    static void register(StubServer s) {
        Store st = s.store;
        Views v = s.views;

        // ---- accounts and devices
        s.api("v1/users/create_anonymous_user.json", r -> {
            Account a = st.newAccount(r.p("device_unique_id"));
            return data(v.myself(a, st.issueToken(a)));
        });
        s.api("v1/get_server_current_timestamp.json", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("timestamp", System.currentTimeMillis() / 1000);
            return data(o);
        });
        s.api("v1/users/register_device.json", r -> {
            Account me = r.me();
            me.device = new JsonObject();
            for (String k : new String[] {"device_unique_id", "time_zone", "notification_is_stopped_now", "onesignal_id", "branchio_user_source"})
                if (r.p(k) != null) me.device.addProperty(k, r.p(k));
            me.deviceId = r.need("device_unique_id");
            if (r.p("onesignal_id") != null) me.onesignal = r.p("onesignal_id");
            return null;
        });
        s.api("v1/users/register_onesignal_player_id.json", r -> { r.me().onesignal = r.need("onesignal_id"); return null; });
        s.api("v1/users/register_android_adid.json", r -> { r.me().adid = r.need("adid"); return null; });

        // ---- profile
        s.api("v1/users/show_profile.json", r -> data(v.myself(r.me(), r.token)));
        s.api("v1/users/her_profile.json", r -> data(v.user(user(st, r.need("user_id")), r.viewer())));
        s.api("v1/users/update_profile.json", r -> {
            Account me = r.me();
            if (!r.files.isEmpty()) me.avatar = s.saveUpload(r.files.get(0));
            if (r.p("name") != null) {
                String name = r.p("name").trim();
                if (name.isEmpty() || name.length() > 30) throw new ApiError(400, 1, "name must be 1 to 30 characters");
                for (Account o : st.accounts.values())
                    if (o != me && name.equalsIgnoreCase(o.name)) throw new ApiError(400, 1, "name already taken");
                me.name = name;
            }
            if (r.p("birthday") != null) me.birthday = date(r.p("birthday"));
            return data(v.myself(me, r.token));
        });
        s.api("v1/users/update_woman_setting.json", r -> {
            Account me = r.me();
            if (r.p("woman_wish") != null) me.wish = r.p("woman_wish");
            if (r.p("default_menses_interval") != null) me.interval = range(r, "default_menses_interval", 1, 365);
            if (r.p("default_menses_duration") != null) me.duration = range(r, "default_menses_duration", 1, 60);
            if (r.p("birthday") != null) me.birthday = date(r.p("birthday"));
            return data(v.myself(me, r.token));
        });

        // ---- social login and binding; code is the token the sign-in stand-in gave
        s.api("v1/users/{type}_login.json", r -> {
            String type = social(r), code = r.need("code");
            Account a = st.byBinding(type, code), viewer = r.viewer();
            String device = r.p("reserved_device_unique_id");
            if (a != null) {
                a.isNew = false;
                // one device at a time: the sessions the account opened on another device end (401 status 3)
                JsonObject extra = new JsonObject();
                extra.addProperty("last_user_device_os_type", r.p("reserved_device_os_type"));
                extra.addProperty("last_user_login_time", Store.iso(System.currentTimeMillis()));
                for (Map.Entry<String, String> t : new ArrayList<>(st.tokens.entrySet())) {
                    if (a.id.equals(t.getValue()) && (device == null || !device.equals(st.tokenDevice.get(t.getKey())))) {
                        st.tokens.remove(t.getKey());
                        st.tokenDevice.remove(t.getKey());
                        st.signedOut.put(t.getKey(), extra);
                    }
                }
            } else {
                a = viewer != null && viewer.anonymous() ? viewer : st.newAccount(null);
                a.bindings.put(type, code);
                a.isNew = true;
            }
            String token = st.issueToken(a);
            st.tokenDevice.put(token, device);
            return data(v.myself(a, token));
        });
        s.api("v1/users/{type}_login_without_bind.json", r -> {
            String type = social(r), code = r.need("code");
            Account a = st.byBinding(type, code);
            if (a != null) a.isNew = false;
            else {
                a = st.newAccount(null);
                a.bindings.put(type, code);
            }
            return data(v.myself(a, st.issueToken(a)));
        });
        s.api("v2/users/{type}_bind.json", r -> bind(v, st, r, social(r), false));
        s.api("v1/users/{type}_login_force_bind.json", r -> bind(v, st, r, social(r), true));
        s.api("v1/users/facebook_rebind.json", r -> {
            JsonObject out = bind(v, st, r, "facebook", false);
            r.me().fbNeedRebind = false;
            return out;
        });
        s.api("v1/users/{type}_unbind.json", r -> {
            Account me = r.me();
            if (me.bindings.remove(social(r)) == null) throw new ApiError(400, 1, "not bound");
            return data(v.myself(me, r.token));
        });
        s.api("v1/users/rebind_info.json", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("rebind_flag", r.me().fbNeedRebind);
            return data(o);
        });

        // ---- settings
        s.api("v1/users/user_settings.json", r -> data(Views.map(r.me().settings)));
        s.api("v1/users/set_user_settings.json", r -> {
            Account me = r.me();
            me.settings.put(r.need("key"), r.p("value") == null ? "" : r.p("value"));
            return data(Views.map(me.settings));
        });
        s.root("api/v1/user_settings/get_notification_switchers.json", r -> data(switches(r.me())));
        s.root("api/v1/user_settings/set_notification_switchers.json", r -> {
            JsonObject sw = switches(r.me());
            for (String k : SWITCHES) if (r.p(k) != null) sw.addProperty(k, r.b(k));
            return data(sw);
        });
        s.api("v1/user_settings/set_device_password.json", r -> { r.me().password = r.p("device_password"); return null; });
        s.api("v1/user_settings/get_device_password.json", r -> {
            String pwd = r.me().password;
            return pwd == null ? ok() : data(new com.google.gson.JsonPrimitive(pwd));
        });
        s.api("v1/users/record_calorie_calculation_setting.json", r -> {
            JsonObject c = new JsonObject();
            c.addProperty("weight", Float.parseFloat(r.need("weight")));
            c.addProperty("height", Float.parseFloat(r.need("height")));
            c.addProperty("gender", r.need("gender"));
            c.addProperty("birth_year", range(r, "birth_year", 1900, 2100));
            r.me().calorie = c;
            return null;
        });
        s.api("v1/users/calorie_calculation_setting.json", r -> r.me().calorie == null ? ok() : data(r.me().calorie));
        s.api("v1/user_settings/set_information_kinds.json", r -> {
            Account me = r.me();
            me.sections = new ArrayList<>();
            if (r.json != null && r.json.has("information_kinds"))
                for (JsonElement e : r.json.getAsJsonArray("information_kinds")) me.sections.add(e.getAsString());
            JsonArray groups = new JsonArray();
            for (JsonElement g : ContentRoutes.sectionGroups(s).getAsJsonArray("data")) {
                JsonObject go = g.getAsJsonObject();
                JsonArray kept = new JsonArray();
                for (JsonElement sec : go.getAsJsonArray("information_sub_kinds"))
                    if (me.sections.contains(sec.getAsJsonObject().get("id").getAsString())) kept.add(sec);
                if (kept.size() > 0) { go.add("information_sub_kinds", kept); groups.add(go); }
            }
            return data(groups);
        });

        // ---- daily records (feeds) and the menses timeline
        s.api("v1/feeds.json", r -> {
            String from = Store.normDate(r.p("start_time")), to = Store.normDate(r.p("end_time"));
            JsonArray a = new JsonArray();
            for (Map.Entry<String, JsonElement> e : r.me().feeds.entrySet())
                if ((from == null || e.getKey().compareTo(from) >= 0) && (to == null || e.getKey().compareTo(to) <= 0)) {
                    JsonObject f = new JsonObject();
                    f.addProperty("create_date", e.getKey());
                    f.add("feed_values", e.getValue());
                    a.add(f);
                }
            return data(a);
        });
        s.api("v1/feeds/add_or_modify.json", r -> {
            Account me = r.me();
            for (JsonElement e : body(r, "feeds")) {
                JsonObject f = e.getAsJsonObject();
                String day = date(f.has("create_date") ? f.get("create_date").getAsString() : null);
                JsonElement values = f.get("feed_values");
                if (values == null || values.isJsonNull() || values.isJsonObject() && values.getAsJsonObject().size() == 0) me.feeds.remove(day);
                else me.feeds.put(day, values);
            }
            return null;
        });
        s.api("v1/menses_timelines.json", r -> {
            JsonArray a = new JsonArray();
            for (String[] m : r.me().menses) {
                JsonObject o = new JsonObject();
                o.addProperty("start_date", m[0]);
                if (m[1] != null) o.addProperty("end_date", m[1]);
                a.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("menses_timelines", a);
            return data(d);
        });
        s.api("v1/menses_timelines/replace.json", r -> {
            List<String[]> list = new ArrayList<>();
            for (JsonElement e : body(r, "menses_timelines")) {
                JsonObject o = e.getAsJsonObject();
                String start = date(o.has("start_date") ? o.get("start_date").getAsString() : null);
                String end = o.has("end_date") && !o.get("end_date").isJsonNull() ? date(o.get("end_date").getAsString()) : null;
                if (end != null && end.compareTo(start) < 0) throw new ApiError(400, 1, "end_date before start_date");
                list.add(new String[] {start, end});
            }
            list.sort(Comparator.comparing(m -> m[0]));
            r.me().menses.clear();
            r.me().menses.addAll(list);
            return null;
        });
        s.api("v1/menses_timelines/clear.json", r -> { r.me().menses.clear(); return null; });

        // ---- ovulation test papers
        s.api("v1/ovulation_tests.json", r -> {
            Account me = r.me();
            if ("POST".equals(r.method)) {
                Ovulation o = new Ovulation();
                o.id = st.newId();
                o.fileKey = s.saveUpload(r.file("file"));
                o.date = date(r.need("target_date"));
                o.createdAt = System.currentTimeMillis();
                me.ovulations.add(o);
                return data(ovulation(st, o));
            }
            List<Ovulation> l = new ArrayList<>(me.ovulations);
            Collections.reverse(l);
            return StubServer.page(r, l, o -> ovulation(st, o));
        });
        s.api("v1/ovulation_tests/list_of_date_range.json", r -> {
            String from = date(r.need("target_date"));
            JsonArray a = new JsonArray();
            for (Ovulation o : r.me().ovulations) if (o.date.compareTo(from) >= 0) a.add(ovulation(st, o));
            return data(a);
        });
        s.api("v1/ovulation_tests/modify.json", r -> {
            Ovulation o = paper(r);
            String status = r.need("status");
            if (!OVULATION_STATUS.contains(status)) throw new ApiError(400, 1, "unknown status " + status);
            o.status = status;
            return data(ovulation(st, o));
        });
        s.api("v1/ovulation_tests/delete.json", r -> {
            Ovulation o = paper(r);
            Account me = r.me();
            me.ovulations.remove(o);
            boolean none = true;
            for (Ovulation x : me.ovulations) none &= !x.date.equals(o.date);
            JsonObject d = new JsonObject();
            d.addProperty("target_date_ovulation_test_all_deleted", none);
            return data(d);
        });
    }

    // ---- helpers -------------------------------------------------------------------------------

    static Account user(Store st, String id) {
        Account a = st.accounts.get(id);
        if (a == null) throw new ApiError(404, 4, "no such user");
        return a;
    }

    private static String social(Req r) {
        String t = r.path(0);
        if (!SOCIAL.contains(t)) throw new ApiError(404, 4, "unknown login type " + t);
        return t;
    }

    /** Binds the social account to the caller; force moves it away from another account, else status 12. */
    private static JsonObject bind(Views v, Store st, Req r, String type, boolean force) {
        Account me = r.me();
        String code = r.need("code");
        Account other = st.byBinding(type, code);
        if (other != null && other != me) {
            if (!force) throw new ApiError(400, 12, "this " + type + " account is bound to another user");
            other.bindings.remove(type);
        }
        me.bindings.put(type, code);
        me.isNew = false;
        return data(v.myself(me, r.token));
    }

    private static String date(String s) {
        String d = Store.normDate(s);
        if (d == null) throw new ApiError(400, 1, "bad date " + s);
        return d;
    }

    private static int range(Req r, String k, int min, int max) {
        int n = r.i(k, Integer.MIN_VALUE);
        if (n < min || n > max) throw new ApiError(400, 1, k + " out of range");
        return n;
    }

    private static JsonArray body(Req r, String key) {
        if (r.json == null || !r.json.has(key) || !r.json.get(key).isJsonArray()) throw new ApiError(400, 1, "missing " + key);
        return r.json.getAsJsonArray(key);
    }

    private static JsonObject switches(Account me) {
        if (me.notif == null) {
            me.notif = new JsonObject();
            for (String k : SWITCHES) me.notif.addProperty(k, true);
        }
        return me.notif;
    }

    private static Ovulation paper(Req r) {
        String id = r.need("ovulation_test_id");
        for (Ovulation o : r.me().ovulations) if (o.id.equals(id)) return o;
        throw new ApiError(404, 4, "no such ovulation test");
    }

    private static JsonObject ovulation(Store st, Ovulation o) {
        JsonObject j = new JsonObject();
        j.addProperty("id", o.id);
        j.addProperty("image_url", st.file(o.fileKey));
        j.addProperty("status", o.status);
        j.addProperty("created_at", Store.iso(o.createdAt));
        j.addProperty("target_date", o.date);
        return j;
    }
}
