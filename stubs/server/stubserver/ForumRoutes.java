// Stand-in for the app's API server: forum posts and tags, follows, blocks, reports, KOL users and the message boxes.
package stubserver;

import static stubserver.StubServer.data;
import static stubserver.StubServer.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.*;
import java.util.function.Predicate;
import stubserver.Store.Account;
import stubserver.Store.ApiError;
import stubserver.Store.Comment;
import stubserver.Store.Msg;
import stubserver.Store.Post;
import stubserver.StubServer.Req;

final class ForumRoutes {

    static void register(StubServer s) {
        Store st = s.store;
        Views v = s.views;

        // ---- post lists
        s.api("v1/posts.json", r -> posts(s, r, inCell(r), false));
        s.api("v1/posts/hot_list.json", r -> posts(s, r, inCell(r), true));
        s.api("v1/posts/user_hot_list.json", r -> posts(s, r, p -> true, true));
        s.api("v1/posts/tag_list.json", r -> { String t = tag(st, r).name; return posts(s, r, p -> t.equals(p.tag), false); });
        s.api("v1/posts/tag_hot_list.json", r -> { String t = tag(st, r).name; return posts(s, r, p -> t.equals(p.tag), true); });
        s.api("v1/posts/idol_list.json", r -> {
            Account me = r.me();
            me.idolPostsSeenAt = System.currentTimeMillis();
            return posts(s, r, p -> me.idols.contains(p.userId) && !p.anonymous, false);
        });
        s.api("v1/posts/user_collect_list.json", r -> {
            Account me = r.me();
            List<Post> l = new ArrayList<>();
            for (String id : me.collectedPosts) if (!st.posts.get(id).deleted) l.add(0, st.posts.get(id));
            return page(r, l, p -> v.post(p, me));
        });
        s.api("v1/posts/my_user_created_posts.json", r -> {
            Account me = r.me();
            String anon = r.p("is_anonymous");
            return posts(s, r, p -> p.userId.equals(me.id) && (anon == null || p.anonymous == r.b("is_anonymous")), false);
        });
        s.api("v1/posts/other_user_created_posts.json", r -> {
            String id = AccountRoutes.user(st, r.need("user_id")).id;
            return posts(s, r, p -> p.userId.equals(id) && !p.anonymous, false);
        });
        s.api("v1/posts/my_comment_related_posts.json", r -> {
            Account me = r.me();
            String anon = r.p("is_anonymous");
            return commented(s, r, me.id, c -> anon == null || c.anonymous == r.b("is_anonymous"));
        });
        s.api("v1/posts/other_comment_related_posts.json", r ->
                commented(s, r, AccountRoutes.user(st, r.need("user_id")).id, c -> !c.anonymous));

        // ---- one post
        s.api("v1/posts/detail.json", r -> {
            Post p = post(st, r.need("post_id"), true);
            if (!p.deleted) p.views++;
            return data(v.post(p, r.viewer()));
        });
        s.api("v1/posts/like_post.json", r -> { post(st, r.need("post_id"), false).likedBy.add(r.me().id); return null; });
        s.api("v1/posts/unlike_post.json", r -> { post(st, r.need("post_id"), false).likedBy.remove(r.me().id); return null; });
        s.api("v1/posts/collect_post.json", r -> {
            Post p = post(st, r.need("post_id"), false);
            Account me = r.me();
            p.collectedBy.add(me.id);
            me.collectedPosts.remove(p.id);
            me.collectedPosts.add(p.id);
            return null;
        });
        s.api("v1/posts/uncollect_post.json", r -> {
            Post p = post(st, r.need("post_id"), true);
            p.collectedBy.remove(r.me().id);
            r.me().collectedPosts.remove(p.id);
            return null;
        });
        s.api("v1/posts/destroy_post.json", r -> {
            Post p = post(st, r.need("post_id"), false);
            if (!p.userId.equals(r.me().id)) throw new ApiError(403, 1, "only the author can delete a post");
            p.deleted = true;
            return null;
        });
        s.api("v1/posts/make_report.json", r -> {
            post(st, r.need("post_id"), true).reportedBy.add(r.me().id);
            st.reports.add(r.json);
            return null;
        });

        // ---- writing a post: images first (file key per prevent_repeat_uuid), then the post
        s.root("api/v1/upload_files/upload_post_image.json", r -> {
            r.me();
            String uuid = r.p("prevent_repeat_uuid"), key = uuid == null ? null : st.uploadsByUuid.get(uuid);
            if (key == null) key = s.saveUpload(r.file("file"));
            if (uuid != null) st.uploadsByUuid.put(uuid, key);
            JsonObject o = new JsonObject();
            o.addProperty("file_key", key);
            return data(o);
        });
        s.api("v2/posts.json", r -> {
            Account me = r.me();
            String uuid = r.p("prevent_repeat_uuid");
            for (Post p : st.posts.values())
                if (uuid != null && uuid.equals(p.uuid) && p.userId.equals(me.id)) return data(v.post(p, me));
            Post p = new Post();
            p.content = r.p("content") == null ? "" : r.p("content").trim();
            if (r.json != null && r.json.has("file_keys"))
                for (JsonElement k : r.json.getAsJsonArray("file_keys")) {
                    if (!st.files.containsKey(k.getAsString())) throw new ApiError(400, 1, "unknown file key " + k.getAsString());
                    p.photos.add(k.getAsString());
                }
            if (p.content.isEmpty() && p.photos.isEmpty()) throw new ApiError(400, 1, "a post needs text or images");
            if (p.photos.size() > 9) throw new ApiError(400, 1, "at most 9 images");
            String tag = r.p("tag");
            if (tag != null && !tag.isEmpty()) {
                Store.Tag t = st.tagsByName.get(tag);
                if (t == null) throw new ApiError(400, 1, "unknown tag " + tag);
                p.tag = t.name;
                p.cellId = t.cellId;
            }
            if (r.p("cell_post_kind_id") != null && !r.p("cell_post_kind_id").isEmpty()) p.cellId = r.p("cell_post_kind_id");
            p.id = st.newId(); p.userId = me.id; p.uuid = uuid; p.anonymous = r.b("is_anonymous");
            p.createdAt = System.currentTimeMillis();
            st.posts.put(p.id, p);
            if (p.tag != null)
                for (String follower : st.tagsByName.get(p.tag).followers) st.invite(st.accounts.get(follower), p, p.tag);
            return data(v.post(p, me));
        });

        // ---- tags and cells
        s.api("v1/post_tags/cell_tag_map.json", r -> {
            Account me = r.viewer();
            JsonArray cells = new JsonArray();
            for (JsonElement e : st.arr("cells")) {
                JsonObject c = v.withFiles(e.getAsJsonObject(), "logo");
                JsonArray tags = new JsonArray();
                for (JsonElement t : c.getAsJsonArray("tags")) tags.add(v.tag(st.tagsByName.get(Store.str(t.getAsJsonObject(), "name", "")), me));
                c.add("tags", tags);
                cells.add(c);
            }
            return data(cells);
        });
        s.api("v1/posts/tag_detail.json", r -> data(v.tag(tag(st, r), r.viewer())));
        s.api("v1/post_tags/follow.json", r -> {
            Store.Tag t = tag(st, r);
            t.followers.add(r.me().id);
            r.me().tags.add(t.name);
            return null;
        });
        s.api("v1/post_tags/cancel_follow.json", r -> {
            Store.Tag t = tag(st, r);
            t.followers.remove(r.me().id);
            r.me().tags.remove(t.name);
            return null;
        });
        s.api("v1/post_tags/followed_list.json", r -> {
            Account me = r.me();
            return page(r, newestFirst(me.tags), t -> v.tag(st.tagsByName.get(t), me));
        });

        // ---- people: follows, blocks, reports, KOLs
        s.api("v1/friendship/follow.json", r -> {
            Account me = r.me(), idol = AccountRoutes.user(st, r.need("user_id"));
            if (idol == me) throw new ApiError(400, 1, "you cannot follow yourself");
            if (st.hidden(me, idol.id)) throw new ApiError(400, 1, "blocked");
            st.follow(me, idol, System.currentTimeMillis(), true);
            return null;
        });
        s.api("v1/friendship/cancel_follow.json", r -> { r.me().idols.remove(AccountRoutes.user(st, r.need("user_id")).id); return null; });
        s.api("v1/friendship/my_idols_list.json", r -> people(s, r, newestFirst(r.me().idols), r.me()));
        s.api("v1/friendship/idols_list.json", r -> people(s, r, newestFirst(AccountRoutes.user(st, r.need("user_id")).idols), r.viewer()));
        s.api("v1/friendship/my_fans_list.json", r -> people(s, r, fans(st, r.me().id), r.me()));
        s.api("v1/friendship/fans_list.json", r -> people(s, r, fans(st, AccountRoutes.user(st, r.need("user_id")).id), r.viewer()));
        s.api("v1/friendship_blocks/block.json", r -> {
            Account me = r.me(), other = AccountRoutes.user(st, r.need("user_id"));
            if (other == me) throw new ApiError(400, 1, "you cannot block yourself");
            me.blocks.add(other.id);
            me.idols.remove(other.id);
            other.idols.remove(me.id);
            return null;
        });
        s.api("v1/friendship_blocks/cancel_block.json", r -> { r.me().blocks.remove(AccountRoutes.user(st, r.need("user_id")).id); return null; });
        s.api("v1/friendship_blocks/block_list.json", r -> {
            return people(s, r, newestFirst(r.me().blocks), r.me());
        });
        s.api("v1/users/make_report.json", r -> {
            r.me().reported.add(AccountRoutes.user(st, r.need("user_id")).id);
            st.reports.add(r.json);
            return null;
        });
        s.api("v1/kol_users.json", r -> people(s, r, kols(st, null), r.viewer()));
        s.api("v1/kol_users/changeable_list.json", r -> {
            // Each call shows the next few KOLs the caller does not follow yet.
            Account me = r.viewer();
            List<String> l = kols(st, me), shown = new ArrayList<>();
            int from = me == null ? 0 : me.kolCursor;
            for (int i = 0; i < Math.min(4, l.size()); i++) shown.add(l.get((from + i) % l.size()));
            if (me != null) me.kolCursor += shown.size();
            JsonArray a = new JsonArray();
            for (String id : shown) a.add(v.user(st.accounts.get(id), me));
            JsonObject o = data(a);
            o.addProperty("has_more", false);
            return o;
        });

        // ---- message boxes
        s.api("v2/message_boxes/comment_list.json", r -> box(s, r, "comment", m -> v.comment(st.comments.get(m.commentId), r.me(), true)));
        s.api("v1/message_boxes/fan_list.json", r -> box(s, r, "fan", m -> {
            JsonObject o = new JsonObject();
            o.add("user", v.user(st.accounts.get(m.fromUser), r.me()));
            o.addProperty("follow_time", Store.iso(m.createdAt));
            return o;
        }));
        s.api("v1/message_boxes/system_message_list.json", r -> box(s, r, "system_message", m -> {
            JsonObject o = new JsonObject();
            o.addProperty("content", m.content);
            o.addProperty("redirect_url", m.redirectUrl);
            o.addProperty("redirect_url_text", m.redirectText);
            return o;
        }));
        s.api("v1/message_boxes/post_invite_list.json", r -> box(s, r, "post_invite", m -> {
            JsonObject o = new JsonObject(), post = new JsonObject();
            post.addProperty("id", m.postId);
            o.add("post", post);
            o.addProperty("title", m.title);
            o.addProperty("content", m.content);
            o.addProperty("logo", st.file(m.logo));
            return o;
        }));
        s.api("v1/message_boxes/total_unread_message_count.json", r -> {
            JsonObject o = new JsonObject();
            for (String box : new String[] {"comment", "fan", "system_message", "post_invite"})
                o.addProperty(box.replace("system_message", "system") + "_unreaded_count", mine(s, r.me(), box).stream().filter(m -> !m.read).count());
            return data(o);
        });
        s.api("v1/message_boxes/set_message_all_readed.json", r -> {
            long before = r.p("request_time") == null ? Long.MAX_VALUE : requestTime(r.p("request_time"));
            for (Msg m : mine(s, r.me(), r.need("message_box_type"))) if (m.createdAt <= before) m.read = true;
            return null;
        });
        s.api("v1/message_boxes/set_message_all_deleted.json", r -> {
            long before = r.p("request_time") == null ? Long.MAX_VALUE : requestTime(r.p("request_time"));
            for (Msg m : mine(s, r.me(), r.need("message_box_type"))) if (m.createdAt <= before) m.deleted = true;
            return null;
        });
        s.api("v1/message_boxes/set_message_readed.json", r -> {
            Account me = r.me();
            Set<String> ids = new HashSet<>();
            if (r.json != null && r.json.has("message_box_ids")) for (JsonElement e : r.json.getAsJsonArray("message_box_ids")) ids.add(e.getAsString());
            for (Msg m : st.messages) if (m.owner.equals(me.id) && ids.contains(m.id)) m.read = true;
            return null;
        });
        s.api("v2/users/unread_message_prompt.json", r -> {
            // hot_tab: the newest comment message id and whether an unread one is newer than the id the app saw;
            // my_main_page: whether followed users posted since the followed list was last opened.
            Account me = r.me();
            long seen = parse(r.p("message_box_id"));
            Msg newest = null;
            boolean unread = false;
            for (Msg m : mine(s, me, "comment")) {
                if (newest == null || Long.parseLong(m.id) > Long.parseLong(newest.id)) newest = m;
                unread |= !m.read && Long.parseLong(m.id) > seen;
            }
            boolean idolPosts = false;
            for (Post p : st.posts.values())
                idolPosts |= me.idols.contains(p.userId) && !p.deleted && !p.anonymous && p.createdAt > me.idolPostsSeenAt;
            JsonObject hot = new JsonObject(), main = new JsonObject(), d = new JsonObject();
            hot.addProperty("label", newest == null ? r.p("message_box_id") : newest.id);
            hot.addProperty("red_spot", unread);
            main.addProperty("red_spot", idolPosts);
            d.add("hot_tab", hot);
            d.add("my_main_page", main);
            return data(d);
        });
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static Predicate<Post> inCell(Req r) {
        String cell = r.p("cell_post_kind_id");
        return p -> cell == null || cell.isEmpty() || "0".equals(cell) || cell.equals(p.cellId);
    }

    /** Posts matching f, newest first or hottest first, without deleted ones or those of blocked users. */
    private static JsonObject posts(StubServer s, Req r, Predicate<Post> f, boolean hot) {
        Account me = r.viewer();
        List<Post> l = new ArrayList<>();
        for (Post p : s.store.posts.values()) if (!p.deleted && !s.store.hidden(me, p.userId) && f.test(p)) l.add(p);
        l.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        if (hot) l.sort((a, b) -> Integer.compare(heat(s.store, b), heat(s.store, a)));
        return page(r, l, p -> s.views.post(p, me));
    }

    private static int heat(Store st, Post p) {
        int n = p.likedBy.size() * 3 + p.collectedBy.size() * 3 + p.views / 10 + (p.boutique ? 20 : 0);
        for (Comment c : st.comments.values()) if (p.id.equals(c.targetId) && !c.deleted) n += 2;
        return n;
    }

    /** Posts on which userId commented (most recent comment first), filtered on those comments. */
    /** The user's comments on posts, newest first, each with its own content and time and the post it is on as post. */
    private static JsonObject commented(StubServer s, Req r, String userId, Predicate<Comment> f) {
        List<Comment> l = new ArrayList<>();
        List<Comment> cs = new ArrayList<>(s.store.comments.values());
        Collections.reverse(cs);
        for (Comment c : cs) {
            Post p = c.onPost ? s.store.posts.get(c.targetId) : null;
            if (p != null && !p.deleted && !c.deleted && c.userId.equals(userId) && f.test(c)) l.add(c);
        }
        return page(r, l, c -> {
            JsonObject o = s.views.comment(c, r.viewer(), false);
            o.add("post", s.views.post(s.store.posts.get(c.targetId), r.viewer()));
            return o;
        });
    }

    private static Post post(Store st, String id, boolean allowDeleted) {
        Post p = st.posts.get(id);
        if (p == null || p.deleted && !allowDeleted) throw new ApiError(404, 4, "no such post");
        return p;
    }

    private static Store.Tag tag(Store st, Req r) {
        Store.Tag t = st.tagsByName.get(r.need("post_tag"));
        if (t == null) throw new ApiError(404, 4, "no such tag");
        return t;
    }

    private static List<String> fans(Store st, String id) {
        List<String> l = new ArrayList<>();
        for (Account a : st.accounts.values()) if (a.idols.contains(id)) l.add(a.id);
        return l;
    }

    private static List<String> kols(Store st, Account notFollowedBy) {
        List<String> l = new ArrayList<>();
        for (Account a : st.accounts.values())
            if (a.kol && (notFollowedBy == null || !notFollowedBy.idols.contains(a.id) && !st.hidden(notFollowedBy, a.id))) l.add(a.id);
        return l;
    }

    private static List<String> newestFirst(Collection<String> ids) {
        List<String> l = new ArrayList<>(ids);
        Collections.reverse(l);
        return l;
    }

    private static JsonObject people(StubServer s, Req r, Collection<String> ids, Account viewer) {
        return page(r, new ArrayList<>(ids), id -> s.views.user(s.store.accounts.get(id), viewer));
    }

    private static List<Msg> mine(StubServer s, Account me, String box) {
        List<Msg> l = new ArrayList<>();
        for (Msg m : s.store.messages)
            if (m.owner.equals(me.id) && m.box.equals(box) && !m.deleted
                    && (m.commentId == null || !s.store.comments.get(m.commentId).deleted) && !s.store.hidden(me, m.fromUser)) l.add(m);
        Collections.reverse(l);
        return l;
    }

    /** One page of a message box, newest first; each entry gets message_box_id, is_readed and created_at. */
    private static JsonObject box(StubServer s, Req r, String box, java.util.function.Function<Msg, JsonObject> f) {
        return page(r, mine(s, r.me(), box), m -> {
            JsonObject o = f.apply(m);
            o.addProperty("message_box_id", m.id);
            o.addProperty("is_readed", m.read);
            o.addProperty("created_at", Store.iso(m.createdAt));
            return o;
        });
    }

    private static long parse(String s) { try { return Long.parseLong(s); } catch (RuntimeException e) { return 0; } }

    /** request_time as epoch seconds, epoch millis or an ISO time. */
    private static long requestTime(String s) {
        long n = parse(s);
        if (n > 0) return n < 100_000_000_000L ? n * 1000 : n;
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(s).getTime() + 999;
        } catch (java.text.ParseException e) {
            throw new ApiError(400, 1, "bad request_time " + s);
        }
    }
}
