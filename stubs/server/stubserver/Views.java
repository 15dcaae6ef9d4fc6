// Stand-in for the app's API server: renders stored entities as the JSON the app's model classes read.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import stubserver.Store.Account;
import stubserver.Store.Article;
import stubserver.Store.Comment;
import stubserver.Store.Post;

/** JSON views of the store, as seen by one viewer (null = nobody signed in). */
final class Views {
    final Store s;
    Views(Store s) { this.s = s; }

    static String enc(String v) {
        try { return java.net.URLEncoder.encode(v, "UTF-8").replace("+", "%20"); } catch (java.io.UnsupportedEncodingException e) { throw new IllegalStateException(e); }
    }

    static JsonArray strings(List<String> l) { JsonArray a = new JsonArray(); for (String x : l) a.add(x); return a; }

    /** PostUser: BaseUser keys plus the relation flags and counters. */
    JsonObject user(Account u, Account viewer) {
        JsonObject o = new JsonObject();
        if (u == null) return o;
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("birthday", u.birthday);
        o.addProperty("avatar", s.file(u.avatar));
        o.addProperty("followed_by_me", viewer != null && viewer.idols.contains(u.id));
        o.addProperty("follow_me", viewer != null && u.idols.contains(viewer.id));
        o.addProperty("block_by_me", viewer != null && viewer.blocks.contains(u.id));
        o.addProperty("is_reported", viewer != null && viewer.reported.contains(u.id));
        int fans = 0, posts = 0;
        for (Account a : s.accounts.values()) if (a.idols.contains(u.id)) fans++;
        for (Post p : s.posts.values()) if (p.userId.equals(u.id) && !p.deleted && (!p.anonymous || u == viewer)) posts++;
        o.addProperty("fans_count", fans);
        o.addProperty("idols_count", u.idols.size());
        o.addProperty("posts_count", posts);
        o.addProperty("collects_count", u.collectedArticles.size() + u.collectedPosts.size());
        return o;
    }

    /** The author of anonymous content is shown only to that author. */
    JsonObject author(String userId, boolean anonymous, Account viewer) {
        Account u = s.accounts.get(userId);
        if (!anonymous || u == viewer) return user(u, viewer);
        JsonObject o = new JsonObject();
        o.addProperty("name", "Anonymous");
        return o;
    }

    /** MySelf: the user plus account and cycle settings, login bindings and (when given) a token. */
    JsonObject myself(Account u, String token) {
        JsonObject o = user(u, u);
        o.addProperty("is_anonymous", u.anonymous());
        o.addProperty("default_menses_interval", u.interval);
        o.addProperty("default_menses_duration", u.duration);
        o.addProperty("mobile", u.mobile);
        o.addProperty("email", u.email);
        o.addProperty("woman_wish", u.wish);
        o.addProperty("token", token);
        o.addProperty("is_new", u.isNew);
        o.addProperty("primary_id", u.primaryId);
        JsonObject b = new JsonObject();
        for (String t : new String[] {"google", "facebook", "twitter"}) b.addProperty(t, u.bindings.containsKey(t));
        o.add("login_bindings", b);
        return o;
    }

    static String commentKind(String articleKind) {
        if (articleKind.contains("video")) return "video";
        if (articleKind.startsWith("app_investigation")) return "investigation";
        return "article_pgc";
    }

    JsonObject article(Article a, Account viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("title", a.title);
        o.addProperty("desc", a.desc);
        o.addProperty("kind", a.kind);
        JsonArray imgs = new JsonArray(), dims = new JsonArray();
        for (String i : a.images) { imgs.add(s.file(i)); dims.add(s.file(i) + "?thumb=1"); }
        o.add("img_url", imgs);
        o.add("dim_img_url", dims);
        o.addProperty("img_num", a.images.size());
        o.addProperty("img_mode", a.images.size() >= 3 ? 3 : 1);
        o.addProperty("logo", a.images.isEmpty() ? null : s.file(a.images.get(0)));
        for (JsonElement g : s.arr("section_groups"))
            for (JsonElement sec : g.getAsJsonObject().getAsJsonArray("sections"))
                if (Store.str(sec.getAsJsonObject(), "id", "").equals(a.section)) {
                    o.add("channel_name", strings(java.util.Collections.singletonList(Store.str(sec.getAsJsonObject(), "name", ""))));
                    o.add("channel_url", strings(java.util.Collections.singletonList(s.scheme + "://recomment_list?information_kind_id=" + a.section)));
                }
        o.addProperty("is_boutique", a.boutique);
        o.addProperty("is_stick_top", a.stickTop);
        o.addProperty("url", s.base + "pages/articles/" + a.id);
        o.addProperty("share_page_url", s.base + "pages/articles/" + a.id);
        o.addProperty("view_times", a.views);
        o.addProperty("share_times", a.shares);
        o.addProperty("likes_count", a.likedBy.size());
        o.addProperty("collects_count", a.collectedBy.size());
        int count = 0;
        boolean commented = false;
        for (Comment c : s.comments.values())
            if (a.id.equals(c.targetId) && !c.deleted) { count++; commented |= viewer != null && c.userId.equals(viewer.id); }
        o.addProperty("comments_count", count);
        o.addProperty("is_commented", commented);
        o.addProperty("is_reported", false);
        o.addProperty("is_collected", viewer != null && a.collectedBy.contains(viewer.id));
        o.addProperty("is_liked", viewer != null && a.likedBy.contains(viewer.id));
        JsonArray tags = new JsonArray();
        for (String t : a.tags) {
            JsonObject tag = new JsonObject();
            tag.addProperty("title", t);
            tag.addProperty("redirect_to", s.scheme + "://article_pgcs/tag_list?tag=" + enc(t));
            tags.add(tag);
        }
        o.add("tags", tags);
        o.add("keywords", strings(a.keywords));
        if (a.playFile != null) {
            o.addProperty("play_url", s.file(a.playFile));
            o.addProperty("play_times", a.plays);
            o.addProperty("video_time", a.videoSeconds);
            Store.FileEntry f = s.files.get(a.playFile);
            o.addProperty("video_size", f == null ? 0 : f.bytes.length);
        }
        if (a.author != null) o.add("user", user(s.accounts.get(a.author), viewer));
        o.addProperty("created_at", Store.iso(a.createdAt));
        o.addProperty("is_anonymous", false);
        return o;
    }

    JsonObject photo(String key) {
        JsonObject o = new JsonObject();
        Store.FileEntry f = s.files.get(key);
        o.addProperty("id", key);
        o.addProperty("kind", "image");
        o.addProperty("file_key", key);
        o.addProperty("url", s.file(key));
        o.addProperty("thumb_url", s.file(key) + "?thumb=1");
        o.addProperty("width", f == null ? 300 : f.width);
        o.addProperty("height", f == null ? 200 : f.height);
        return o;
    }

    JsonObject post(Post p, Account viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("kind", "common");
        o.addProperty("content", p.deleted ? "" : p.content);
        o.addProperty("cell_post_kind_id", p.cellId);
        o.addProperty("is_anonymous", p.anonymous);
        o.addProperty("is_deleted", p.deleted);
        o.addProperty("is_boutique", p.boutique);
        o.addProperty("created_at", Store.iso(p.createdAt));
        o.addProperty("prevent_repeat_uuid", p.uuid);
        o.addProperty("create_from", "android");
        o.addProperty("view_times", p.views);
        o.addProperty("share_times", p.shares);
        o.addProperty("share_page_url", s.base + "pages/posts/" + p.id);
        o.addProperty("likes_count", p.likedBy.size());
        o.addProperty("collects_count", p.collectedBy.size());
        int count = 0;
        boolean commented = false;
        for (Comment c : s.comments.values())
            if (p.id.equals(c.targetId) && !c.deleted) { count++; commented |= viewer != null && c.userId.equals(viewer.id); }
        o.addProperty("comments_count", count);
        o.addProperty("is_commented", commented);
        o.addProperty("is_liked", viewer != null && p.likedBy.contains(viewer.id));
        o.addProperty("is_collected", viewer != null && p.collectedBy.contains(viewer.id));
        o.addProperty("is_reported", viewer != null && p.reportedBy.contains(viewer.id));
        JsonArray photos = new JsonArray();
        if (!p.deleted) for (String k : p.photos) photos.add(photo(k));
        o.add("photos", photos);
        o.add("videos", new JsonArray());
        o.add("post_details", new JsonArray());
        o.add("user", author(p.userId, p.anonymous, viewer));
        if (p.tag != null) {
            JsonObject t = new JsonObject();
            t.addProperty("content", p.tag);
            t.addProperty("redirect_url", s.scheme + "://posts/tag_list?tag=" + enc(p.tag));
            o.add("tag", t);
        }
        return o;
    }

    /** A comment; full=false gives the short form used for parent/root. */
    JsonObject comment(Comment c, Account viewer, boolean full) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("content", c.deleted ? "" : c.content);
        o.addProperty("created_at", Store.iso(c.createdAt));
        o.addProperty("floor_num", c.floor);
        o.addProperty("likes_count", c.likedBy.size());
        o.addProperty("current_user_like_it", viewer != null && c.likedBy.contains(viewer.id));
        o.addProperty("current_user_report_it", viewer != null && c.reportedBy.contains(viewer.id));
        o.addProperty("is_deleted", c.deleted);
        o.addProperty("is_anonymous", c.anonymous);
        o.addProperty("is_root_comment", c.rootId == null);
        o.add("user", author(c.userId, c.anonymous, viewer));
        Post p = c.onPost ? s.posts.get(c.targetId) : null;
        Article a = c.onPost ? null : s.articles.get(c.targetId);
        o.addProperty("comment_kind", p != null ? "post" : commentKind(a.kind));
        o.addProperty("is_landlord", p != null ? c.userId.equals(p.userId) : a.author != null && c.userId.equals(a.author));
        if (!full) return o;
        List<Comment> replies = new ArrayList<>();
        if (c.rootId == null)
            for (Comment r : s.comments.values()) if (c.id.equals(r.rootId) && !r.deleted && !s.hidden(viewer, r.userId)) replies.add(r);
        o.addProperty("descendant_comments_count", replies.size());
        JsonArray d = new JsonArray();
        for (Comment r : replies.subList(0, Math.min(2, replies.size()))) d.add(comment(r, viewer, false));
        o.add("descendant_comments", d);
        if (c.parentId != null) o.add("parent", comment(s.comments.get(c.parentId), viewer, false));
        if (c.rootId != null) o.add("root", comment(s.comments.get(c.rootId), viewer, false));
        if (p != null) o.add("post", post(p, viewer));
        else {
            JsonObject ap = new JsonObject();
            ap.addProperty("id", a.id);
            ap.addProperty("content", a.title);
            ap.addProperty("kind", a.kind);
            o.add("post", ap);
        }
        return o;
    }

    JsonObject tag(Store.Tag t, Account viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("content", t.name);
        o.addProperty("logo", s.file(t.logo));
        o.addProperty("desc", t.desc);
        o.addProperty("app_cell_post_kind_id", t.cellId);
        o.addProperty("redirect_url", s.scheme + "://posts/tag_list?tag=" + enc(t.name));
        o.addProperty("list_redirect_url", s.scheme + "://posts/tag_list?tag=" + enc(t.name));
        o.addProperty("share_page_url", s.base + "pages/tags/" + enc(t.name));
        o.addProperty("current_user_follow_it", viewer != null && t.followers.contains(viewer.id));
        int n = 0;
        long last = 0;
        for (Post p : s.posts.values()) if (t.name.equals(p.tag) && !p.deleted) { n++; last = Math.max(last, p.createdAt); }
        o.addProperty("posts_count", n);
        if (last > 0) o.addProperty("last_post_time", Store.iso(last));
        return o;
    }

    JsonObject tip(Store.Tip t, Account viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("daily_tip", t.text);
        o.addProperty("tip_logo", s.file(t.logo));
        o.addProperty("festival_desc", t.festival);
        o.addProperty("like_tips_count", t.likedBy.size());
        o.addProperty("target_date", t.date);
        o.addProperty("is_liked", viewer != null && t.likedBy.contains(viewer.id));
        return o;
    }

    /** Copies a seed object, turning the listed file-name keys into URLs served here. */
    JsonObject withFiles(JsonObject seedItem, String... fileKeys) {
        JsonObject o = seedItem.deepCopy();
        for (String k : fileKeys) if (o.has(k)) o.add(k, new JsonPrimitive(s.file(o.get(k).getAsString())));
        return o;
    }

    static JsonObject map(Map<String, String> m) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : m.entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }
}
