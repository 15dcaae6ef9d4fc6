// Stand-in for the app's API server: articles, comments, daily tips, banners, ads, app version and the recommend/search paths.
package stubserver;

import static stubserver.StubServer.data;
import static stubserver.StubServer.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.*;
import stubserver.Store.Account;
import stubserver.Store.ApiError;
import stubserver.Store.Article;
import stubserver.Store.Comment;
import stubserver.Store.Post;
import stubserver.StubServer.Req;

final class ContentRoutes {

    static void register(StubServer s) {
        Store st = s.store;
        Views v = s.views;

        // ---- catalogue, version, banners, ads
        s.api("v1/information_kinds.json", r -> sectionGroups(s));
        s.api("v2/app_update/get_android_latest_version.json", r -> {
            JsonObject seed = st.seed.getAsJsonObject("latest_version"), o = new JsonObject();
            String latest = Store.str(seed, "version", "0"), mine = r.p("reserved_device_app_version");
            boolean update = mine != null && compareVersions(latest, mine) > 0;
            o.addProperty("title", Store.str(seed, "title", ""));
            o.addProperty("version", latest);
            o.addProperty("content", Store.str(seed, "content", ""));
            o.addProperty("need_update", update);
            o.addProperty("need_force_update", update && compareVersions(Store.str(seed, "min_version", "0"), mine) > 0);
            return data(o);
        });
        s.api("v1/cell_article_banners.json", r -> page(r, banners(st, "article"), b -> v.withFiles(b, "logo")));
        s.api("v1/cell_post_banners.json", r -> page(r, banners(st, "post"), b -> v.withFiles(b, "logo")));
        s.api("v1/advertises/entry_list.json", r -> {
            String today = Store.day(System.currentTimeMillis());
            JsonArray a = new JsonArray();
            for (JsonElement e : st.arr("advertises")) {
                JsonObject ad = e.getAsJsonObject();
                if (Store.str(ad, "start_date", today).compareTo(today) <= 0 && Store.str(ad, "end_date", today).compareTo(today) >= 0)
                    a.add(v.withFiles(ad, "logo"));
            }
            return data(a);
        });

        // ---- daily tips
        s.api("v1/daily_notices/daily_tip_list.json", r -> {
            String day = Store.normDate(r.need("target_date")), today = Store.day(System.currentTimeMillis());
            boolean older = "old".equals(r.p("kind"));
            List<Store.Tip> l = new ArrayList<>();
            for (Store.Tip t : st.tips.values())
                if (older ? t.date.compareTo(day) <= 0 : t.date.compareTo(day) >= 0 && t.date.compareTo(today) <= 0) l.add(t);
            l.sort(Comparator.comparing(t -> t.date));
            if (older) Collections.reverse(l);
            Account viewer = r.viewer();
            return page(r, l, t -> v.tip(t, viewer));
        });
        s.api("v1/daily_notices/like_daily_tip.json", r -> { tip(st, r).likedBy.add(r.me().id); return null; });
        s.api("v1/daily_notices/unlike_daily_tip.json", r -> { tip(st, r).likedBy.remove(r.me().id); return null; });

        // ---- reading articles
        s.api("v1/contents/detail.json", r -> {
            Article a = article(st, r.need("target_id"));
            Account me = r.viewer();
            a.views++;
            if (me != null) me.history.add(new String[] {a.id, String.valueOf(System.currentTimeMillis())});
            return data(v.article(a, me));
        });
        s.root("api/v1/article_pgcs/content.json", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("content", article(st, r.need("article_pgc_id")).html);
            return data(o);
        });
        s.api("v1/article_pgcs/like_article.json", r -> { article(st, r.need("article_pgc_id")).likedBy.add(r.me().id); return null; });
        s.api("v1/article_pgcs/unlike_article.json", r -> { article(st, r.need("article_pgc_id")).likedBy.remove(r.me().id); return null; });
        s.api("v1/contents/like.json", r -> { likes(st, r.need("target_id")).add(r.me().id); return null; });
        s.api("v1/contents/unlike.json", r -> { likes(st, r.need("target_id")).remove(r.me().id); return null; });
        s.api("v1/contents/collect.json", r -> {
            Article a = article(st, r.need("target_id"));
            Account me = r.me();
            a.collectedBy.add(me.id);
            me.collectedArticles.remove(a.id);
            me.collectedArticles.add(a.id);
            return null;
        });
        s.api("v1/contents/uncollect.json", r -> {
            Article a = article(st, r.need("target_id"));
            a.collectedBy.remove(r.me().id);
            r.me().collectedArticles.remove(a.id);
            return null;
        });
        s.api("v1/videos/register_play_video.json", r -> { article(st, r.need("video_id")).plays++; return null; });
        s.api("v1/statistics/register_fake_share_times.json", r -> {
            String id = r.need("target_id");
            if (st.articles.containsKey(id)) st.articles.get(id).shares++;
            else if (st.posts.containsKey(id)) st.posts.get(id).shares++;
            else throw new ApiError(404, 4, "nothing to share");
            return null;
        });

        // ---- user article lists
        s.api("v1/content_view_histories/article_list.json", r -> {
            Account me = r.me();
            List<String[]> views = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            Map<String, Integer> perDay = new TreeMap<>();
            for (int i = me.history.size() - 1; i >= 0; i--) {       // newest view of each article first
                String[] h = me.history.get(i);
                if (!seen.add(h[0]) || !st.articles.containsKey(h[0])) continue;
                views.add(h);
                perDay.merge(Store.day(Long.parseLong(h[1])), 1, Integer::sum);
            }
            JsonObject out = page(r, views, h -> {
                JsonObject o = v.article(st.articles.get(h[0]), me);
                long at = Long.parseLong(h[1]);
                o.addProperty("view_date", Store.day(at));
                o.addProperty("view_at", Store.iso(at));
                o.addProperty("view_history_id", h[0] + "-" + h[1]);
                return o;
            });
            JsonObject counts = new JsonObject(), extra = new JsonObject();
            for (Map.Entry<String, Integer> e : perDay.entrySet()) counts.addProperty(e.getKey(), e.getValue());
            extra.add("histories_count", counts);
            out.add("extra", extra);
            return out;
        });
        s.api("v1/article_placeholders/user_collect_list.json", r -> {
            Account me = r.me();
            List<Article> l = new ArrayList<>();
            for (String id : me.collectedArticles) if (st.articles.containsKey(id)) l.add(0, st.articles.get(id));
            return articles(r, l, v, me);
        });
        s.api("v2/article_placeholders/psychological_list.json", r -> articles(r, ofKind(st, "app_investigation_psychological"), v, r.viewer()));
        s.api("v2/article_placeholders/vote_list.json", r -> articles(r, ofKind(st, "app_investigation_vote"), v, r.viewer()));

        // ---- comments on articles and posts
        StubServer.Handler list = r -> comments(s, r, r.need("target_id"), false);
        StubServer.Handler hot = r -> comments(s, r, r.need("target_id"), true);
        s.api("v1/contents/comments.json", list);
        s.api("v1/posts/post_comments.json", list);
        s.api("v1/contents/hot_comments.json", hot);
        s.api("v1/posts/post_hot_comments.json", hot);
        s.api("v2/comments/descendant_comments.json", r -> {
            Comment root = comment(st, r.need("comment_id"));
            Account me = r.viewer();
            List<Comment> l = new ArrayList<>();
            for (Comment c : st.comments.values()) if (root.id.equals(c.rootId) && !st.hidden(me, c.userId)) l.add(c);
            return page(r, l, c -> v.comment(c, me, true));
        });
        s.api("{version}/{type}/make_comment.json", r -> {
            String type = r.path(1);
            boolean reply = "reply".equals(type);
            if (!reply && !"posts".equals(type) && !"contents".equals(type)) throw new ApiError(404, 4, "unknown comment type " + type);
            String target = r.need("target_id");
            if ("posts".equals(type) && !st.posts.containsKey(target) || "contents".equals(type) && !st.articles.containsKey(target))
                throw new ApiError(404, 4, "no such " + type);
            return newComment(s, r, reply ? null : target, reply ? target : null);
        });
        s.api("v2/comments/make_comment.json", r -> newComment(s, r, null, r.need("comment_id")));
        s.api("v1/comments/detail.json", r -> data(v.comment(comment(st, r.need("comment_id")), r.viewer(), true)));
        s.api("v1/comments/like_comment.json", r -> { comment(st, r.need("comment_id")).likedBy.add(r.me().id); return null; });
        s.api("v1/comments/cancel_like_comment.json", r -> { comment(st, r.need("comment_id")).likedBy.remove(r.me().id); return null; });
        s.api("v1/comments/destroy_comment.json", r -> {
            Comment c = comment(st, r.need("comment_id"));
            if (!c.userId.equals(r.me().id)) throw new ApiError(403, 1, "only the author can delete a comment");
            c.deleted = true;
            return null;
        });
        s.api("v1/comments/make_report.json", r -> {
            comment(st, r.need("comment_id")).reportedBy.add(r.me().id);
            st.reports.add(r.json);
            return null;
        });

        // ---- recommend server (host root, no token: the viewer comes from appUid / userId)
        s.root("channel/recom", r -> {
            String channel = r.need("channelId");
            Set<String> sections = new HashSet<>(Collections.singleton(channel));
            for (JsonElement g : st.arr("section_groups"))
                if (channel.equals(Store.str(g.getAsJsonObject(), "id", "")))
                    for (JsonElement sec : g.getAsJsonObject().getAsJsonArray("sections")) sections.add(Store.str(sec.getAsJsonObject(), "id", ""));
            List<Article> l = new ArrayList<>(), top = new ArrayList<>();
            for (Article a : newest(st)) if (sections.contains(a.section)) (a.stickTop ? top : l).add(a);
            JsonObject out = articles(r, l, v, recViewer(st, r));
            JsonArray t = new JsonArray();
            if (r.page() == 1) for (Article a : top) t.add(v.article(a, recViewer(st, r)));
            out.add("top", t);
            return out;
        });
        s.root("editer/essence", r -> {
            List<Article> l = new ArrayList<>();
            for (Article a : newest(st)) if (a.boutique) l.add(a);
            return articles(r, l, v, recViewer(st, r));
        });
        s.root("personal/recom", r -> {
            // A per-device cursor: "down" (refresh) starts again from the newest, "up" continues.
            String dev = r.need("devid");
            List<Article> all = newest(st);
            int from = "down".equals(r.p("fresh")) ? 0 : st.devCursor.getOrDefault(dev, 0), to = Math.min(all.size(), from + 10);
            st.devCursor.put(dev, to);
            JsonObject out = articles(r, all.subList(from, to), v, recViewer(st, r));
            out.addProperty("has_more", to < all.size());
            return out;
        });
        s.root("detail/relrecom", r -> {
            Article doc = article(st, r.need("docId"));
            List<Article> l = new ArrayList<>();
            for (Article a : newest(st))
                if (a != doc && (Objects.equals(a.section, doc.section) || !Collections.disjoint(a.tags, doc.tags))) l.add(a);
            return articles(r, l.subList(0, Math.min(6, l.size())), v, recViewer(st, r));
        });
        s.root("hy/search", r -> {
            String kword = r.need("kword").trim(), type = r.p("type") == null ? "Z" : r.p("type");
            List<String> words = Arrays.asList(kword.toLowerCase(Locale.ROOT).split("\\s+"));
            List<Article> l = new ArrayList<>();
            for (Article a : newest(st)) {
                boolean video = a.kind.contains("video");
                if ("V".equals(type) && !video || "A".equals(type) && video) continue;
                String text = (a.title + " " + a.desc + " " + a.html.replaceAll("<[^>]*>", " ") + " " + a.keywords).toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String w : words) all &= text.contains(w);
                if (all) l.add(a);
            }
            String searchId = "s" + st.newId();
            JsonObject out = articles(r, l, v, recViewer(st, r));
            for (JsonElement e : out.getAsJsonArray("data")) e.getAsJsonObject().addProperty("searchId", searchId);
            out.addProperty("searchId", searchId);
            out.add("kwords", Views.strings(words));
            out.add("top", new JsonArray());
            return out;
        });
    }

    // ---- helpers -------------------------------------------------------------------------------

    static JsonObject sectionGroups(StubServer s) {
        JsonArray groups = new JsonArray();
        for (JsonElement e : s.store.arr("section_groups")) {
            JsonObject g = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("id", Store.str(g, "id", ""));
            o.addProperty("name", Store.str(g, "name", ""));
            JsonArray secs = new JsonArray();
            for (JsonElement sec : g.getAsJsonArray("sections")) secs.add(s.views.withFiles(sec.getAsJsonObject(), "logo"));
            o.add("information_sub_kinds", secs);
            groups.add(o);
        }
        return data(groups);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) { try { return Integer.parseInt(s.replaceAll("\\D", "")); } catch (NumberFormatException e) { return 0; } }

    private static List<JsonObject> banners(Store st, String place) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : st.arr("banners")) if (place.equals(Store.str(e.getAsJsonObject(), "place", ""))) l.add(e.getAsJsonObject());
        return l;
    }

    private static Store.Tip tip(Store st, Req r) {
        Store.Tip t = st.tips.get(r.need("daily_notice_id"));
        if (t == null) throw new ApiError(404, 4, "no such tip");
        return t;
    }

    static Article article(Store st, String id) {
        Article a = st.articles.get(id);
        if (a == null) throw new ApiError(404, 4, "no such article");
        return a;
    }

    private static Comment comment(Store st, String id) {
        Comment c = st.comments.get(id);
        if (c == null) throw new ApiError(404, 4, "no such comment");
        return c;
    }

    private static Set<String> likes(Store st, String id) {
        if (st.articles.containsKey(id)) return st.articles.get(id).likedBy;
        Post p = st.posts.get(id);
        if (p == null || p.deleted) throw new ApiError(404, 4, "no such content");
        return p.likedBy;
    }

    private static List<Article> newest(Store st) {
        List<Article> l = new ArrayList<>(st.articles.values());
        l.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        return l;
    }

    private static List<Article> ofKind(Store st, String kind) {
        List<Article> l = new ArrayList<>();
        for (Article a : newest(st)) if (kind.equals(a.kind)) l.add(a);
        return l;
    }

    private static Account recViewer(Store st, Req r) {
        Account a = r.p("appUid") == null ? null : st.accounts.get(r.p("appUid"));
        if (a == null && r.p("userId") != null)
            for (Account x : st.accounts.values()) if (r.p("userId").equals(x.primaryId)) a = x;
        return a;
    }

    /** ArticleListResult: a page of articles with list-level recomId and an empty top. */
    private static JsonObject articles(Req r, List<Article> l, Views v, Account viewer) {
        String recomId = "r" + v.s.newId();
        JsonObject out = page(r, l, a -> {
            JsonObject o = v.article(a, viewer);
            o.addProperty("recomId", recomId);
            return o;
        });
        out.addProperty("recomId", recomId);
        out.add("top", new JsonArray());
        return out;
    }

    /** All comments (oldest floor first) or the hot ones (liked, most likes first) of one article or post. */
    private static JsonObject comments(StubServer s, Req r, String target, boolean hot) {
        Store st = s.store;
        if (!st.articles.containsKey(target) && !st.posts.containsKey(target)) throw new ApiError(404, 4, "no such content");
        Account me = r.viewer();
        List<Comment> l = new ArrayList<>();
        for (Comment c : st.comments.values())
            if (target.equals(c.targetId) && c.rootId == null && !st.hidden(me, c.userId) && (!hot || !c.deleted && !c.likedBy.isEmpty())) l.add(c);
        if (hot) {
            l.sort((a, b) -> b.likedBy.size() - a.likedBy.size());
            l = l.subList(0, Math.min(3, l.size()));
        }
        return page(r, l, c -> s.views.comment(c, me, true));
    }

    private static JsonObject newComment(StubServer s, Req r, String target, String replyTo) {
        String content = r.need("content").trim();
        if (content.length() > 2000) throw new ApiError(400, 1, "comment too long");
        Account me = r.me();
        Comment c = s.store.addComment(me, target, replyTo, content, r.b("is_anonymous"), System.currentTimeMillis(), true);
        return data(s.views.comment(c, me, true));
    }
}
