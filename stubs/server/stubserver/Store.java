// Stand-in for the app's API server: the in-memory state (accounts, content, social data) and the seed loader.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

/** Everything the server knows. All access happens under the store's monitor (see StubServer). */
final class Store {
    static final long DAY = 86_400_000L;

    static final class Account {
        String id, primaryId, name, avatar, birthday, wish, mobile, email, onesignal, adid, deviceId, password;
        int interval = 28, duration = 5;
        boolean kol, isNew, fbNeedRebind;
        long createdAt;
        final Map<String, String> bindings = new TreeMap<>();          // google|facebook|twitter -> social token
        final Map<String, String> settings = new TreeMap<>();          // user_settings key -> value
        JsonObject notif, calorie, device;
        List<String> sections;
        final TreeMap<String, JsonElement> feeds = new TreeMap<>();    // yyyy-MM-dd -> feed_values
        final List<String[]> menses = new ArrayList<>();               // {start, end}
        final List<Ovulation> ovulations = new ArrayList<>();
        final Set<String> idols = new LinkedHashSet<>(), blocks = new LinkedHashSet<>(), reported = new HashSet<>();
        final Set<String> everFollowedMe = new HashSet<>(), tags = new LinkedHashSet<>();
        final LinkedHashSet<String> collectedArticles = new LinkedHashSet<>(), collectedPosts = new LinkedHashSet<>();
        final List<String[]> history = new ArrayList<>();              // {articleId, epochMillis}
        long idolPostsSeenAt;
        int kolCursor;
        boolean anonymous() { return bindings.isEmpty(); }
    }

    static final class Article {
        String id, title, desc, kind, section, html, author, playFile;
        List<String> images = new ArrayList<>(), tags = new ArrayList<>(), keywords = new ArrayList<>();
        boolean boutique, stickTop;
        long createdAt;
        int views, shares, plays, videoSeconds;
        final Set<String> likedBy = new HashSet<>(), collectedBy = new HashSet<>();
    }

    static final class Post {
        String id, userId, content, cellId, tag, uuid;
        boolean anonymous, deleted, boutique;
        long createdAt;
        int views, shares;
        final List<String> photos = new ArrayList<>();                 // file keys
        final Set<String> likedBy = new HashSet<>(), collectedBy = new HashSet<>(), reportedBy = new HashSet<>();
    }

    static final class Comment {
        String id, targetId, userId, content, rootId, parentId;
        boolean onPost, anonymous, deleted;
        long createdAt;
        int floor;
        final Set<String> likedBy = new HashSet<>(), reportedBy = new HashSet<>();
    }

    /** A message-box entry: box is comment | fan | system_message | post_invite. */
    static final class Msg {
        String id, owner, box, commentId, fromUser, postId, content, redirectUrl, redirectText, title, logo;
        long createdAt;
        boolean read, deleted;
    }

    static final class Tip {
        String id, text, logo, festival, date;
        final Set<String> likedBy = new HashSet<>();
    }

    static final class Tag {
        String name, cellId, logo, desc;
        final Set<String> followers = new HashSet<>();
    }

    static final class Ovulation {
        String id, fileKey, status, date;
        long createdAt;
    }

    /** An uploaded or generated file served under files/. */
    static final class FileEntry {
        final byte[] bytes; final String type; final int width, height;
        FileEntry(byte[] b, String t, int w, int h) { bytes = b; type = t; width = w; height = h; }
    }

    final String base;
    final JsonObject seed;
    final String scheme;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> tokenDevice = new HashMap<>();        // token -> the device it was issued to at login
    final Map<String, JsonObject> signedOut = new HashMap<>();      // token -> when and from what the account signed in elsewhere
    final Map<String, Article> articles = new LinkedHashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Tip> tips = new LinkedHashMap<>();
    final Map<String, Tag> tagsByName = new LinkedHashMap<>();
    final List<Msg> messages = new ArrayList<>();
    final Map<String, FileEntry> files = new HashMap<>();
    final Map<String, String> uploadsByUuid = new HashMap<>();      // prevent_repeat_uuid -> file key
    final Map<String, Integer> devCursor = new HashMap<>();         // personal/recom: devid -> next index
    final List<JsonObject> reports = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000, nextPrimary = 100_000;

    Store(String base, String seedPath) throws Exception {
        this.base = base;
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8).replace("{base}", base);
        seed = JsonParser.parseString(text).getAsJsonObject();
        scheme = str(seed, "app_scheme", "periodapp");
        long now = System.currentTimeMillis();
        for (JsonElement e : arr("users")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.id = str(o, "id", null); a.primaryId = String.valueOf(nextPrimary++);
            a.name = str(o, "name", null); a.avatar = str(o, "avatar", null);
            a.birthday = str(o, "birthday", null); a.kol = o.has("kol") && o.get("kol").getAsBoolean();
            a.bindings.put("seed", a.id);
            a.createdAt = now - 400 * DAY;
            accounts.put(a.id, a);
        }
        for (JsonElement e : arr("users")) {
            JsonObject o = e.getAsJsonObject();
            for (String idol : strings(o, "follows")) follow(accounts.get(str(o, "id", null)), accounts.get(idol), now - 30 * DAY, false);
        }
        for (JsonElement e : arr("articles")) {
            JsonObject o = e.getAsJsonObject();
            Article a = new Article();
            a.id = str(o, "id", null); a.title = str(o, "title", ""); a.desc = str(o, "desc", "");
            a.kind = str(o, "kind", "app_article_pgc_common"); a.section = str(o, "section", null);
            a.html = str(o, "html", ""); a.author = str(o, "author", null); a.playFile = str(o, "video", null);
            a.images = strings(o, "images"); a.tags = strings(o, "tags"); a.keywords = strings(o, "keywords");
            a.boutique = bool(o, "boutique"); a.stickTop = bool(o, "stick_top");
            a.videoSeconds = o.has("video_seconds") ? o.get("video_seconds").getAsInt() : 0;
            a.views = o.has("views") ? o.get("views").getAsInt() : 0;
            a.createdAt = now - (long) (num(o, "days_ago") * DAY);
            articles.put(a.id, a);
        }
        for (JsonElement e : arr("daily_tips")) {
            JsonObject o = e.getAsJsonObject();
            Tip t = new Tip();
            t.id = str(o, "id", null); t.text = str(o, "text", ""); t.logo = str(o, "logo", null);
            t.festival = str(o, "festival", ""); t.date = day(now - (long) (num(o, "days_ago") * DAY));
            tips.put(t.id, t);
        }
        for (JsonElement e : arr("cells"))
            for (JsonElement te : e.getAsJsonObject().getAsJsonArray("tags")) {
                JsonObject o = te.getAsJsonObject();
                Tag t = new Tag();
                t.name = str(o, "name", null); t.logo = str(o, "logo", null); t.desc = str(o, "desc", "");
                t.cellId = str(e.getAsJsonObject(), "id", null);
                tagsByName.put(t.name, t);
            }
        for (JsonElement e : arr("posts")) {
            JsonObject o = e.getAsJsonObject();
            Post p = new Post();
            p.id = str(o, "id", null); p.userId = str(o, "user", null); p.content = str(o, "content", "");
            p.cellId = str(o, "cell", null); p.tag = str(o, "tag", null); p.boutique = bool(o, "boutique");
            p.anonymous = bool(o, "anonymous"); p.views = o.has("views") ? o.get("views").getAsInt() : 0;
            p.createdAt = now - (long) (num(o, "days_ago") * DAY);
            for (String img : strings(o, "images")) p.photos.add(img);
            posts.put(p.id, p);
        }
        for (JsonElement e : arr("comments")) {
            JsonObject o = e.getAsJsonObject();
            addComment(accounts.get(str(o, "user", null)), str(o, "target", null), str(o, "reply_to", null),
                    str(o, "content", ""), false, now - (long) (num(o, "days_ago") * DAY), false);
        }
    }

    // ---- small helpers -------------------------------------------------------------------------

    JsonArray arr(String key) { return seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray(); }
    static String str(JsonObject o, String k, String def) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : def; }
    static boolean bool(JsonObject o, String k) { return o.has(k) && o.get(k).getAsBoolean(); }
    static double num(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsDouble() : 0; }
    static List<String> strings(JsonObject o, String k) {
        List<String> l = new ArrayList<>();
        if (o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsString());
        return l;
    }

    String newId() { return String.valueOf(nextId++); }
    String token() { return String.format("%032x", new java.math.BigInteger(128, random)); }
    String file(String key) { return key == null ? null : key.startsWith("http") ? key : base + "files/" + key; }

    static String iso(long t) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(t));
    }
    /** A calendar day in the machine's zone, as the app (on the same machine) counts days. */
    static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(t));
    }
    /** Normalises a lenient "y-M-d" date (the app sends "1970-1-1") to yyyy-MM-dd; null if unreadable. */
    static String normDate(String s) {
        if (s == null) return null;
        String[] p = s.trim().split("[-/]");
        if (p.length != 3) return null;
        try { return String.format(Locale.US, "%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2].substring(0, Math.min(2, p[2].length())))); }
        catch (NumberFormatException e) { return null; }
    }

    // ---- accounts ------------------------------------------------------------------------------

    Account newAccount(String deviceId) {
        Account a = new Account();
        a.id = UUID.randomUUID().toString();
        a.primaryId = String.valueOf(nextPrimary++);
        a.name = "User" + a.primaryId;
        a.deviceId = deviceId;
        a.isNew = true;
        a.createdAt = System.currentTimeMillis();
        accounts.put(a.id, a);
        for (JsonElement e : arr("system_messages")) {
            JsonObject o = e.getAsJsonObject();
            Msg m = msg(a, "system_message");
            m.content = str(o, "content", ""); m.redirectUrl = str(o, "redirect_url", null); m.redirectText = str(o, "redirect_url_text", null);
        }
        for (JsonElement e : arr("invite_posts")) invite(a, posts.get(e.getAsString()), "Editors invite you to join this talk");
        return a;
    }

    String issueToken(Account a) { String t = token(); tokens.put(t, a.id); return t; }
    Account byToken(String t) { String id = t == null ? null : tokens.get(t); return id == null ? null : accounts.get(id); }
    Account byBinding(String type, String code) {
        for (Account a : accounts.values()) if (code.equals(a.bindings.get(type))) return a;
        return null;
    }

    // ---- social actions that fill message boxes -------------------------------------------------

    Msg msg(Account owner, String box) {
        Msg m = new Msg();
        m.id = newId(); m.owner = owner.id; m.box = box; m.createdAt = System.currentTimeMillis();
        messages.add(m);
        return m;
    }

    void invite(Account to, Post p, String title) {
        if (p == null || p.deleted || to.id.equals(p.userId)) return;
        Msg m = msg(to, "post_invite");
        Account author = accounts.get(p.userId);
        m.postId = p.id; m.title = title; m.content = p.content;
        m.logo = !p.photos.isEmpty() ? p.photos.get(0) : author != null && !p.anonymous ? author.avatar : null;
    }

    /** Follows idol; the idol's fan box gets a message the first time this account follows them. */
    void follow(Account me, Account idol, long at, boolean notify) {
        if (me == null || idol == null || me == idol || !me.idols.add(idol.id)) return;
        if (idol.everFollowedMe.add(me.id) && notify) {
            Msg m = msg(idol, "fan");
            m.fromUser = me.id; m.createdAt = at;
        }
    }

    boolean hidden(Account viewer, String userId) {
        if (viewer == null || userId == null) return false;
        Account u = accounts.get(userId);
        return viewer.blocks.contains(userId) || u != null && u.blocks.contains(viewer.id);
    }

    /** Adds a comment on an article or post (targetId) or a reply to a comment (replyTo). */
    Comment addComment(Account me, String targetId, String replyTo, String content, boolean anonymous, long at, boolean notify) {
        Comment c = new Comment();
        c.id = newId(); c.userId = me.id; c.content = content; c.anonymous = anonymous; c.createdAt = at;
        Comment parent = replyTo == null ? null : comments.get(replyTo);
        if (replyTo != null) {
            if (parent == null || parent.deleted) throw new ApiError(404, 4, "comment not found");
            c.parentId = parent.id; c.rootId = parent.rootId != null ? parent.rootId : parent.id;
            c.targetId = parent.targetId; c.onPost = parent.onPost;
        } else {
            c.targetId = targetId; c.onPost = posts.containsKey(targetId);
            if (!c.onPost && !articles.containsKey(targetId)) throw new ApiError(404, 4, "content not found");
        }
        if (c.onPost && posts.get(c.targetId).deleted) throw new ApiError(404, 4, "post was deleted");
        int floor = 0;
        for (Comment o : comments.values())
            if (c.targetId.equals(o.targetId) && Objects.equals(c.rootId, o.rootId)) floor = Math.max(floor, o.floor);
        c.floor = floor + 1;
        comments.put(c.id, c);
        if (notify) {
            String to = parent != null ? parent.userId : c.onPost ? posts.get(c.targetId).userId : null;
            Account owner = to == null ? null : accounts.get(to);
            if (owner != null && owner != me && !hidden(owner, me.id)) msg(owner, "comment").commentId = c.id;
        }
        return c;
    }

    /** Thrown by handlers; becomes a non-2xx answer with a BaseResult body. */
    static final class ApiError extends RuntimeException {
        final int http, status;
        JsonObject extra;
        ApiError(int http, int status, String message) { super(message); this.http = http; this.status = status; }
    }
}
