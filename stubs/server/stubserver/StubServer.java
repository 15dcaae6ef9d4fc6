// Stand-in for the app's API server (the Retrofit services under <temp_server_url>api/ and the recommend paths): HTTP plumbing and routing.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import stubserver.Store.Account;
import stubserver.Store.ApiError;

/** Starts the stand-in on 127.0.0.1; every answer is computed from the in-memory Store. */
public final class StubServer {
    interface Handler { JsonElement handle(Req r) throws Exception; }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    final Store store;
    final Views views;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<Pattern, Handler> patterns = new LinkedHashMap<>();

    private StubServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(base, System.getProperty("stub.seed", "stubs/server/seed.json"));
        views = new Views(store);
        AccountRoutes.register(this);
        ContentRoutes.register(this);
        ForumRoutes.register(this);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on the port (0 = any free port). */
    public static StubServer start(int port) {
        try { return new StubServer(port); } catch (Exception e) { throw new IllegalStateException("stub server failed to start", e); }
    }

    public String baseUrl() { return base; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    /** An API route below api/; a path with {name} parts becomes a pattern whose groups fill Req.path(). */
    void api(String path, Handler h) { root("api/" + path, h); }
    void root(String path, Handler h) {
        if (path.contains("{")) patterns.put(Pattern.compile("/" + path.replace(".", "\\.").replaceAll("\\{\\w+}", "([a-z0-9]+)")), h);
        else routes.put("/" + path, h);
    }

    // ---- request ---------------------------------------------------------------------------------

    /** One request: query and form fields in params (first value wins), a JSON body, multipart files. */
    final class Req {
        final String method, path;
        final Map<String, String> params = new HashMap<>();
        final List<Part> files = new ArrayList<>();
        final String token;
        JsonObject json;
        List<String> groups = Collections.emptyList();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            token = ex.getRequestHeaders().getFirst("reserved-user-token");
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) parseForm(new String(body, StandardCharsets.UTF_8));
            else if (type.contains("json") && body.length > 0) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) json = e.getAsJsonObject();
            } else if (type.startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (m.find()) for (Part p : Part.parse(body, m.group(1))) {
                    if (p.filename == null) params.putIfAbsent(p.name, new String(p.data, StandardCharsets.UTF_8));
                    else files.add(p);
                }
            }
        }

        private void parseForm(String raw) throws IOException {
            if (raw == null || raw.isEmpty()) return;
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                params.putIfAbsent(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        /** A field from the query, the form, the multipart fields or the JSON body. */
        String p(String k) {
            if (params.containsKey(k)) return params.get(k);
            if (json != null && json.has(k) && json.get(k).isJsonPrimitive()) return json.get(k).getAsString();
            return null;
        }
        String need(String k) {
            String v = p(k);
            if (v == null || v.trim().isEmpty()) throw new ApiError(400, 1, "missing parameter " + k);
            return v;
        }
        int i(String k, int def) { try { return Integer.parseInt(p(k)); } catch (RuntimeException e) { return def; } }
        boolean b(String k) { String v = p(k); return "true".equalsIgnoreCase(v) || "1".equals(v); }
        int page() { return Math.max(1, i("page", 1)); }
        int per() { return Math.max(1, Math.min(100, i("per", 20))); }
        String path(int n) { return groups.get(n); }
        Part file(String name) {
            for (Part f : files) if (name.equals(f.name)) return f;
            throw new ApiError(400, 1, "missing file " + name);
        }

        /** The signed-in account, or a 401 that CheckOauthInterceptor turns into the bind screen. */
        Account me() {
            Account a = store.byToken(token);
            if (a == null && store.signedOut.containsKey(token)) {
                ApiError out = new ApiError(401, 3, "the account signed in on another device");
                out.extra = store.signedOut.get(token);
                throw out;
            }
            if (a == null) throw new ApiError(401, 2, "user token missing or unknown");
            return a;
        }
        Account viewer() { return store.byToken(token); }
    }

    /** One multipart/form-data part. */
    static final class Part {
        String name, filename, type;
        byte[] data;

        static List<Part> parse(byte[] body, String boundary) {
            List<Part> out = new ArrayList<>();
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headEnd < 0 || next < 0) break;
                Part p = new Part();
                for (String h : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = h.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition")) {
                        p.name = attr(h, "name");
                        p.filename = attr(h, "filename");
                    } else if (lower.startsWith("content-type")) p.type = h.substring(h.indexOf(':') + 1).trim();
                }
                int end = next - 2 >= headEnd + 4 ? next - 2 : next;   // drop the CRLF before the delimiter
                p.data = Arrays.copyOfRange(body, headEnd + 4, end);
                if (p.name != null) out.add(p);
                pos = next;
            }
            return out;
        }

        private static String attr(String header, String key) {
            Matcher m = Pattern.compile("(?:^|;)\\s*" + key + "=\"([^\"]*)\"").matcher(header);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- dispatch --------------------------------------------------------------------------------

    private void serve(HttpExchange ex) {
        try {
            dispatch(ex);
        } catch (IOException gone) {         // the client closed the connection, or the server is stopping
        } finally {
            ex.close();
        }
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) { serveFile(ex, path.substring(7)); return; }
            if (path.startsWith("/pages/")) { servePage(ex, path.substring(7)); return; }
            Handler h = routes.get(path);
            List<String> groups = Collections.emptyList();
            if (h == null)
                for (Map.Entry<Pattern, Handler> e : patterns.entrySet()) {
                    Matcher m = e.getKey().matcher(path);
                    if (m.matches()) {
                        h = e.getValue();
                        groups = new ArrayList<>();
                        for (int i = 1; i <= m.groupCount(); i++) groups.add(m.group(i));
                        break;
                    }
                }
            if (h == null) throw new ApiError(404, 4, "no such endpoint: " + path);
            Req r = new Req(ex);
            r.groups = groups;
            JsonElement out;
            synchronized (store) { out = h.handle(r); }
            send(ex, 200, out == null ? ok() : out);
        } catch (ApiError e) {
            JsonObject body = error(e.status, e.getMessage());
            if (e.extra != null) body.add("extra", e.extra);
            send(ex, e.http, body);
        } catch (com.google.gson.JsonParseException | NumberFormatException | IllegalStateException | ClassCastException e) {
            send(ex, 400, error(1, "bad request: " + e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, error(1, String.valueOf(e)));
        }
    }

    private static void send(HttpExchange ex, int code, JsonElement body) throws IOException {
        byte[] b = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        write(ex, code, b);
    }

    private static void write(HttpExchange ex, int code, byte[] b) throws IOException {
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    static JsonObject ok() { return error(0, null); }
    static JsonObject error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (message != null) o.addProperty("error_message", message);
        return o;
    }
    /** WrapperBaseResult: status 0 plus data. */
    static JsonObject data(JsonElement d) { JsonObject o = ok(); o.add("data", d); return o; }

    /** ListResult: the request's page (1-based, "per" items) of all, rendered by f, with has_more. */
    static <T> JsonObject page(Req r, List<T> all, java.util.function.Function<T, JsonElement> f) {
        int from = Math.min(all.size(), (r.page() - 1) * r.per()), to = Math.min(all.size(), from + r.per());
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        for (T t : all.subList(from, to)) a.add(f.apply(t));
        JsonObject o = data(a);
        o.addProperty("has_more", to < all.size());
        return o;
    }

    // ---- files and pages -------------------------------------------------------------------------

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Store.FileEntry f;
        synchronized (store) { f = store.files.get(name); }
        if (f == null && name.endsWith(".png") && !name.contains("/")) f = new Store.FileEntry(png(name), "image/png", 48, 32);
        Path shipped = Paths.get("stubs/server/files", name);   // files that ship with the stand-in (the update package)
        if (f == null && !name.contains("/") && Files.isRegularFile(shipped)) f = new Store.FileEntry(Files.readAllBytes(shipped), "application/octet-stream", 0, 0);
        if (f == null) { send(ex, 404, error(4, "no such file")); return; }
        ex.getResponseHeaders().set("Content-Type", f.type);
        write(ex, 200, f.bytes);
    }

    /** Seed images: a small PNG in one colour derived from the file name. */
    static byte[] png(String name) throws IOException {
        int w = 48, h = 32, rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) { raw[i++] = (byte) (rgb >> 16); raw[i++] = (byte) (rgb >> 8); raw[i++] = (byte) rgb; }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] z = new byte[raw.length + 64];
        int zn = d.deflate(z);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", Arrays.copyOf(z, zn));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[] {(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(t);
        out.write(data);
        long c = crc.getValue();
        out.write(new byte[] {(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    /** Width and height from a PNG or JPEG header; {0, 0} when unreadable. */
    static int[] imageSize(byte[] b) {
        if (b.length > 24 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G')
            return new int[] {be(b, 16, 4), be(b, 20, 4)};
        for (int i = 2; i + 9 < b.length && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8; ) {
            if ((b[i] & 0xff) != 0xff) break;
            int marker = b[i + 1] & 0xff;
            if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc)
                return new int[] {be(b, i + 7, 2), be(b, i + 5, 2)};
            i += 2 + be(b, i + 2, 2);
        }
        return new int[] {0, 0};
    }

    private static int be(byte[] b, int off, int n) { int v = 0; for (int i = 0; i < n; i++) v = v << 8 | b[off + i] & 0xff; return v; }

    /** Stores an uploaded file under a new key and returns that key. */
    String saveUpload(Part p) {
        String type = p.type != null ? p.type : "application/octet-stream";
        String name = p.filename == null ? "" : p.filename.toLowerCase(Locale.ROOT);
        String ext = name.endsWith(".png") ? ".png" : name.endsWith(".gif") ? ".gif" : ".jpg";
        if (type.startsWith("image/*") || type.equals("application/octet-stream")) type = ext.equals(".png") ? "image/png" : "image/jpeg";
        String key = "up" + store.newId() + ext;
        int[] wh = imageSize(p.data);
        store.files.put(key, new Store.FileEntry(p.data, type, wh[0], wh[1]));
        return key;
    }

    /** Web pages the app opens for an article's url, and share pages for articles, posts and tags. */
    private void servePage(HttpExchange ex, String rest) throws IOException {
        String title, body;
        synchronized (store) {
            String[] p = rest.split("/", 2);
            String id = p.length > 1 ? p[1] : "";
            Store.Article a = "articles".equals(p[0]) ? store.articles.get(id) : null;
            Store.Post post = "posts".equals(p[0]) ? store.posts.get(id) : null;
            if (a != null) { title = a.title; body = a.html; }
            else if (post != null && !post.deleted) { title = "Post"; body = "<p>" + esc(post.content) + "</p>"; }
            else if ("tags".equals(p[0]) && store.tagsByName.containsKey(id)) { title = id; body = "<p>" + esc(store.tagsByName.get(id).desc) + "</p>"; }
            else { send(ex, 404, error(4, "no such page")); return; }
        }
        byte[] b = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        write(ex, 200, b);
    }

    static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}
