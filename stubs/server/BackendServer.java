/*
 * Replacement of the maker's backend (stand-in, not the real service), which can't be reached
 * here. A single-file JDK-only program: java stubs/server/BackendServer.java PORT [PRODUCTFILE].
 * Tests start it in-process with start(0) and set the app's backend setting (default preference
 * "api_base_url") to http://127.0.0.1:PORT/api/.
 *
 * It speaks the app's protocol: POST, one form field "syncdata" holding a JSON object, a JSON reply
 * with "code" "00" on success, and it does the work on its own state:
 * - login/register: users by acctype "q" (id + pwd) or "f"/"g" (email + token); the reply carries
 *   name, identity, "apiserver" (this server's /api, no trailing slash) and setting.barcode_max_count;
 * - update: a page of a user's codes ("created" cursor, "limit", "sc") or the changes after a
 *   "version"; modify: "add" records (new code ids in "addkeys", same order), "edit", "del" code
 *   ids, each raising the user's version; profile: per content type and per code counts;
 * - uploadinvoicedata: [[invoice number, Base64 details]] kept decoded;
 * - pageparse (url/get/click), preview (view/click/get counts per code) and search (upc, from the
 *   product file backend-products.txt beside this file: upc|title|url|webname|image|description).
 * Codes: 10 missing field, 11 already registered (field "field"), 12 unknown account type,
 * 14 malformed email, 31 page unreachable, 40 not found, 41 wrong password, 42 empty token,
 * 43 unknown identity, 99 bad request.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer implements HttpHandler {
    static final String DEFAULT_PRODUCTS = "stubs/server/backend-products.txt";
    static final String MAX_COUNT = "500";
    static final String[] SERVICES = { "qr", "qm", "dm", "ean13", "ean8", "upce", "code39", "code128", "upca", "i25" };
    static final String[] TYPES = { "sms", "web", "contacts", "location", "products", "text", "email", "event", "others" };
    static final String[] FIELDS = { "createorscan", "created", "codeservice", "codetype", "showdata", "rawdata",
            "tags", "private", "geo", "geoaddr", "star", "comment" };

    private static final Map<HttpServer, BackendServer> RUNNING = new WeakHashMap<HttpServer, BackendServer>();

    static final class User {
        String acctype, id, email, pwd, token, name, identity;
        int version;
        final List<Map<String, Object>> codes = new ArrayList<Map<String, Object>>();
    }

    private final List<User> users = new ArrayList<User>();
    private final List<String[]> invoices = new ArrayList<String[]>();
    private final Map<String, String[]> products = new LinkedHashMap<String, String[]>();
    private final Map<String, int[]> counts = new LinkedHashMap<String, int[]>();
    private int nextCodeId = 1;

    public static HttpServer start(int port) throws IOException {
        return start(port, new File(DEFAULT_PRODUCTS));
    }

    public static HttpServer start(int port, File productFile) throws IOException {
        BackendServer backend = new BackendServer();
        if (productFile.isFile()) {
            for (String line : new String(Files.readAllBytes(productFile.toPath()), StandardCharsets.UTF_8).split("\r?\n")) {
                String[] p = line.split("\\|", -1);
                if (!line.startsWith("#") && p.length == 6) {
                    backend.products.put(p[0], p);
                }
            }
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", backend);
        http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "BackendServer");
                t.setDaemon(true);
                return t;
            }
        }));
        http.start();
        synchronized (RUNNING) {
            RUNNING.put(http, backend);
        }
        return http;
    }

    /** The state behind a server that start() returned. */
    public static BackendServer of(HttpServer http) {
        synchronized (RUNNING) {
            return RUNNING.get(http);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer http = args.length > 1 ? start(Integer.parseInt(args[0]), new File(args[1]))
                : start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("BackendServer on http://127.0.0.1:" + http.getAddress().getPort() + "/api/");
    }

    // ---- direct access for a test or a run: the same state the protocol works on ----

    /** Registers a user as a sign-up would and returns its identity. */
    public synchronized String addUser(String acctype, String idOrEmail, String pwdOrToken, String name) {
        User u = new User();
        u.acctype = acctype;
        u.id = acctype.equals("q") ? idOrEmail.toLowerCase() : "";
        u.email = idOrEmail.toLowerCase();
        u.pwd = acctype.equals("q") ? pwdOrToken : "";
        u.token = acctype.equals("q") ? "" : pwdOrToken;
        u.name = name;
        u.identity = UUID.randomUUID().toString().replace("-", "");
        users.add(u);
        return u.identity;
    }

    /** Stores a code as another device's modify "add" would; returns its code id. */
    public synchronized String addCode(String identity, Map<String, Object> record) {
        return store(byIdentity(identity), record);
    }

    /** The user's live (not deleted) codes, newest version last. */
    public synchronized List<Map<String, Object>> codes(String identity) {
        List<Map<String, Object>> live = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : byIdentity(identity).codes) {
            if (!Boolean.TRUE.equals(c.get("deleted"))) {
                live.add(c);
            }
        }
        return live;
    }

    /** Uploaded invoices as {number, decoded details}, in arrival order. */
    public synchronized List<String[]> invoices() {
        return new ArrayList<String[]>(invoices);
    }

    // ---- protocol ----

    public void handle(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "");
                return;
            }
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            Map<String, Object> in = readSyncdata(ex.getRequestBody());
            Map<String, Object> out;
            if (in == null) {
                out = fail("99", "no syncdata");
            } else if (path.equals("pageparse")) {
                out = pageParse(in);
            } else {
                synchronized (this) {
                    out = dispatch(path, in, "http://" + ex.getRequestHeaders().getFirst("Host") + "/api");
                }
            }
            if (out == null) {
                send(ex, 404, "");
            } else {
                send(ex, 200, Json.write(out));
            }
        } catch (RuntimeException e) {
            send(ex, 200, Json.write(fail("99", String.valueOf(e))));
        }
    }

    private Map<String, Object> dispatch(String path, Map<String, Object> in, String apiServer) {
        if (path.equals("login")) {
            return login(in, apiServer);
        } else if (path.equals("register")) {
            return register(in, apiServer);
        } else if (path.equals("uploadinvoicedata")) {
            return uploadInvoices(in);
        } else if (path.equals("preview")) {
            return preview(in);
        } else if (path.equals("search")) {
            return search(in);
        } else if (!path.equals("update") && !path.equals("modify") && !path.equals("profile")) {
            return null;
        }
        User u = byIdentity(str(in, "identity"));
        if (u == null) {
            return fail("43", "unknown identity");
        } else if (path.equals("update")) {
            return in.containsKey("version") ? changes(u, num(in, "version")) : page(u, in);
        } else if (path.equals("modify")) {
            return modify(u, in);
        }
        return profile(u);
    }

    private Map<String, Object> login(Map<String, Object> in, String apiServer) {
        String acctype = str(in, "acctype");
        if (acctype.equals("q")) {
            String id = str(in, "id").toLowerCase();
            if (id.length() == 0 || str(in, "pwd").length() == 0) {
                return fail("10", "id and pwd are required");
            }
            for (User u : users) {
                if (u.acctype.equals("q") && u.id.equals(id)) {
                    return u.pwd.equals(str(in, "pwd")) ? loggedIn(u, apiServer) : fail("41", "wrong password");
                }
            }
            return fail("40", "account not found");
        } else if (acctype.equals("f") || acctype.equals("g")) {
            String email = str(in, "email").toLowerCase();
            if (email.length() == 0) {
                return fail("10", "email is required");
            }
            if (str(in, "token").length() == 0) {
                return fail("42", "token is required");
            }
            for (User u : users) {
                if (u.acctype.equals(acctype) && u.email.equals(email)) {
                    u.token = str(in, "token");
                    return loggedIn(u, apiServer);
                }
            }
            return fail("40", "account not found");
        }
        return fail("12", "unknown account type");
    }

    private Map<String, Object> register(Map<String, Object> in, String apiServer) {
        String acctype = str(in, "acctype");
        boolean q = acctype.equals("q");
        if (!q && !acctype.equals("f") && !acctype.equals("g")) {
            return fail("12", "unknown account type");
        }
        String email = str(in, "email").length() > 0 ? str(in, "email") : q ? str(in, "id") : "";
        String secret = q ? str(in, "pwd") : str(in, "token");
        if (email.length() == 0 || secret.length() == 0 || (q && str(in, "id").length() == 0)) {
            return q || email.length() == 0 ? fail("10", "a required field is empty") : fail("42", "token is required");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            Map<String, Object> out = fail("14", "malformed email");
            out.put("field", "email");
            return out;
        }
        String key = (q ? str(in, "id") : email).toLowerCase();
        for (User u : users) {
            if (u.acctype.equals(acctype) && (q ? u.id : u.email).equals(key)) {
                Map<String, Object> out = fail("11", "already registered");
                out.put("field", q ? "id" : "email");
                return out;
            }
        }
        String identity = addUser(acctype, key, secret, str(in, "name"));
        return loggedIn(byIdentity(identity), apiServer);
    }

    private Map<String, Object> loggedIn(User u, String apiServer) {
        Map<String, Object> out = ok();
        out.put("name", u.name);
        out.put("identity", u.identity);
        out.put("apiserver", apiServer);
        out.put("setting", setting());
        return out;
    }

    private Map<String, Object> page(User u, Map<String, Object> in) {
        String created = str(in, "created");
        String sc = str(in, "sc");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : codes(u.identity)) {
            if (c.get("createorscan").equals(sc) && (created.length() == 0 || str(c, "created").compareTo(created) < 0)) {
                rows.add(c);
            }
        }
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return str(b, "created").compareTo(str(a, "created"));
            }
        });
        int limit = in.containsKey("limit") ? num(in, "limit") : 50;
        Map<String, Object> out = totals(u);
        out.put("update", records(rows.subList(0, Math.min(limit, rows.size()))));
        out.put("del", new ArrayList<Object>());
        return out;
    }

    private Map<String, Object> changes(User u, int version) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        List<Object> del = new ArrayList<Object>();
        for (Map<String, Object> c : u.codes) {
            if ((Integer) c.get("syncversion") > version) {
                if (Boolean.TRUE.equals(c.get("deleted"))) {
                    del.add(c.get("codeid"));
                } else {
                    rows.add(c);
                }
            }
        }
        Map<String, Object> out = totals(u);
        out.put("update", records(rows));
        out.put("del", del);
        return out;
    }

    private Map<String, Object> modify(User u, Map<String, Object> in) {
        List<Object> keys = new ArrayList<Object>();
        int edits = 0;
        int dels = 0;
        for (Object rec : list(in, "add")) {
            keys.add(store(u, asMap(rec)));
        }
        for (Object rec : list(in, "edit")) {
            Map<String, Object> c = find(u, str(asMap(rec), "codeid"));
            if (c != null) {
                for (String f : FIELDS) {
                    if (asMap(rec).containsKey(f)) {
                        c.put(f, field(asMap(rec), f));
                    }
                }
                c.put("syncversion", ++u.version);
                edits++;
            }
        }
        for (Object codeId : list(in, "del")) {
            Map<String, Object> c = find(u, String.valueOf(codeId));
            if (c != null) {
                c.put("deleted", Boolean.TRUE);
                c.put("syncversion", ++u.version);
                dels++;
            }
        }
        Map<String, Object> out = totals(u);
        out.put("add", "add " + keys.size());
        out.put("edit", "edit " + edits);
        out.put("del", "del " + dels);
        out.put("addkeys", keys);
        return out;
    }

    private Map<String, Object> profile(User u) {
        Map<String, Object> out = ok();
        out.put("setting", setting());
        out.put("scan", stats(u, "s"));
        out.put("create", stats(u, "c"));
        return out;
    }

    private Map<String, Object> stats(User u, String source) {
        Map<String, Object> services = new LinkedHashMap<String, Object>();
        Map<String, Object> types = new LinkedHashMap<String, Object>();
        for (String s : SERVICES) {
            services.put(s, 0);
        }
        for (String t : TYPES) {
            types.put(t, 0);
        }
        int total = 0;
        for (Map<String, Object> c : codes(u.identity)) {
            if (c.get("createorscan").equals(source)) {
                total++;
                String s = str(c, "codeservice");
                if (services.containsKey(s)) {
                    services.put(s, (Integer) services.get(s) + 1);
                }
                String t = types.containsKey(str(c, "codetype")) ? str(c, "codetype") : "others";
                types.put(t, (Integer) types.get(t) + 1);
            }
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("total", total);
        out.put("services", services);
        out.put("types", types);
        return out;
    }

    private Map<String, Object> uploadInvoices(Map<String, Object> in) {
        List<Object> add = list(in, "add");
        if (add.isEmpty()) {
            return fail("10", "add is required");
        }
        for (Object rec : add) {
            List<?> pair = (List<?>) rec;
            byte[] details = Base64.getMimeDecoder().decode(String.valueOf(pair.get(1)));
            invoices.add(new String[] { String.valueOf(pair.get(0)), new String(details, StandardCharsets.UTF_8) });
        }
        Map<String, Object> out = ok();
        out.put("msg", "add " + add.size());
        return out;
    }

    private Map<String, Object> preview(Map<String, Object> in) {
        String codetype = str(in, "codetype");
        String rawdata = str(in, "rawdata");
        if (str(in, "action").length() == 0 || codetype.length() == 0 || rawdata.length() == 0) {
            return fail("10", "action, codetype and rawdata are required");
        }
        int[] n = count(codetype + "|" + rawdata, str(in, "action"));
        Map<String, Object> out = ok();
        out.put("count", countMap(n, false));
        return out;
    }

    private Map<String, Object> search(Map<String, Object> in) {
        String upc = str(in, "upc");
        String[] p = products.get(upc);
        if (p == null) {
            return fail("40", "product not found");
        }
        Map<String, Object> out = ok();
        out.put("count", countMap(count("products|" + upc, str(in, "action")), true));
        out.put("title", p[1]);
        out.put("url", p[2]);
        out.put("webname", p[3]);
        List<Object> imgs = new ArrayList<Object>();
        if (p[4].length() > 0) {
            imgs.add(p[4]);
        }
        out.put("imgs", imgs);
        out.put("desc", p[5]);
        return out;
    }

    /** url: a view of the page and its preview; get: the preview only; click: a click. */
    private Map<String, Object> pageParse(Map<String, Object> in) {
        String action = in.containsKey("url") ? "view" : in.containsKey("get") ? "get" : in.containsKey("click") ? "click" : "";
        String url = str(in, action.equals("view") ? "url" : action);
        if (url.length() == 0) {
            return fail("10", "url, get or click is required");
        }
        String html = "";
        if (!action.equals("click")) {
            try {
                html = fetch(url);
            } catch (IOException e) {
                return fail("31", "page not reachable");
            }
        }
        Map<String, Object> out = ok();
        synchronized (this) {
            out.put("count", countMap(count("web|" + url, action), false));
        }
        out.put("title", firstMatch(html, "(?is)<title[^>]*>(.*?)</title>"));
        out.put("desc", firstMatch(html, "(?is)<meta[^>]+name=[\"']description[\"'][^>]+content=[\"']([^\"']*)"));
        List<Object> imgs = new ArrayList<Object>();
        Matcher m = Pattern.compile("(?is)<img[^>]+src=[\"']([^\"']+)").matcher(html);
        while (m.find() && imgs.size() < 5) {
            try {
                imgs.add(new URL(new URL(url), m.group(1)).toString());
            } catch (IOException e) {
                // not a usable address
            }
        }
        out.put("imgs", imgs);
        return out;
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        if (c.getResponseCode() != 200) {
            throw new IOException("status " + c.getResponseCode());
        }
        return new String(readAll(c.getInputStream(), 512 * 1024), StandardCharsets.UTF_8);
    }

    private static String firstMatch(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1).trim() : "";
    }

    // ---- state helpers ----

    private User byIdentity(String identity) {
        for (User u : users) {
            if (u.identity.equals(identity)) {
                return u;
            }
        }
        return null;
    }

    private Map<String, Object> find(User u, String codeId) {
        for (Map<String, Object> c : u.codes) {
            if (c.get("codeid").equals(codeId) && !Boolean.TRUE.equals(c.get("deleted"))) {
                return c;
            }
        }
        return null;
    }

    private String store(User u, Map<String, Object> rec) {
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        String codeId = String.valueOf(nextCodeId++);
        c.put("codeid", codeId);
        for (String f : FIELDS) {
            c.put(f, field(rec, f));
        }
        if (!"c".equals(c.get("createorscan"))) {
            c.put("createorscan", "s");
        }
        c.put("syncversion", ++u.version);
        u.codes.add(c);
        return codeId;
    }

    /** Numbers for private and star, strings for the rest; nothing is ever null. */
    private static Object field(Map<String, Object> rec, String f) {
        if (f.equals("private") || f.equals("star")) {
            return rec.containsKey(f) ? num(rec, f) : f.equals("private") ? 1 : 0;
        }
        return str(rec, f);
    }

    private List<Object> records(List<Map<String, Object>> rows) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> c : rows) {
            Map<String, Object> r = new LinkedHashMap<String, Object>(c);
            r.remove("deleted");
            r.put("syncmark", "e");
            out.add(r);
        }
        return out;
    }

    private Map<String, Object> totals(User u) {
        int create = 0;
        int scan = 0;
        for (Map<String, Object> c : codes(u.identity)) {
            if (c.get("createorscan").equals("c")) {
                create++;
            } else {
                scan++;
            }
        }
        Map<String, Object> out = ok();
        out.put("last_version", u.version);
        out.put("create_count", create);
        out.put("scan_count", scan);
        out.put("total_count", create + scan);
        return out;
    }

    /** Adds one to the counters of key named in the comma-separated actions (view, click, get, url). */
    private int[] count(String key, String actions) {
        int[] n = counts.get(key);
        if (n == null) {
            n = new int[4];
            counts.put(key, n);
        }
        for (String a : actions.split(",")) {
            int i = a.equals("view") ? 0 : a.equals("click") ? 1 : a.equals("get") ? 2 : a.equals("url") ? 3 : -1;
            if (i >= 0) {
                n[i]++;
            }
        }
        return n;
    }

    private static Map<String, Object> countMap(int[] n, boolean all) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("view_count", String.valueOf(n[0]));
        out.put("click_count", String.valueOf(n[1]));
        if (all) {
            out.put("get_count", String.valueOf(n[2]));
            out.put("url_count", String.valueOf(n[3]));
        }
        return out;
    }

    private static Map<String, Object> setting() {
        Map<String, Object> s = new LinkedHashMap<String, Object>();
        s.put("barcode_max_count", MAX_COUNT);
        return s;
    }

    private static Map<String, Object> ok() {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("code", "00");
        return out;
    }

    private static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("code", code);
        out.put("msg", msg);
        return out;
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : v instanceof Double && (Double) v == Math.rint((Double) v) ? String.valueOf(((Double) v).longValue()) : String.valueOf(v);
    }

    private static int num(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(str(m, key).trim());
    }

    private static List<Object> list(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof List ? Json.<List<Object>>cast(v) : new ArrayList<Object>();
    }

    private static Map<String, Object> asMap(Object o) {
        return Json.cast(o);
    }

    // ---- transport ----

    private static Map<String, Object> readSyncdata(InputStream body) throws IOException {
        String form = new String(readAll(body, 8 * 1024 * 1024), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals("syncdata")) {
                Object v = Json.parse(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                return v instanceof Map ? Json.<Map<String, Object>>cast(v) : null;
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in, int max) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while (out.size() < max && (n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The little JSON this protocol needs: objects, arrays, strings, numbers, true/false/null. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        @SuppressWarnings("unchecked")
        static <T> T cast(Object o) {
            return (T) o;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.skip();
            if (p.i != text.length()) {
                throw new IllegalArgumentException("trailing text at " + p.i);
            }
            return v;
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                i++;
                skip();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                do {
                    skip();
                    String k = string();
                    skip();
                    expect(':');
                    m.put(k, value());
                    skip();
                } while (s.charAt(i++) == ',');
                check('}');
                return m;
            } else if (c == '[') {
                List<Object> l = new ArrayList<Object>();
                i++;
                skip();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                do {
                    l.add(value());
                    skip();
                } while (s.charAt(i++) == ',');
                check(']');
                return l;
            } else if (c == '"') {
                return string();
            } else if (s.startsWith("true", i)) {
                i += 4;
                return Boolean.TRUE;
            } else if (s.startsWith("false", i)) {
                i += 5;
                return Boolean.FALSE;
            } else if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String n = s.substring(start, i);
            if (n.matches("-?\\d{1,9}")) {
                return Integer.valueOf(n);
            }
            return Double.valueOf(n);
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) {
                throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
            }
        }

        private void check(char c) {
            if (s.charAt(i - 1) != c) {
                throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
            }
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            char c;
            while ((c = s.charAt(i++)) != '"') {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') {
                        b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                    } else {
                        b.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c);
                    }
                } else {
                    b.append(c);
                }
            }
            return b.toString();
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        private static void write(StringBuilder b, Object v) {
            if (v instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(sep);
                    write(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                String sep = "";
                for (Object o : (List<?>) v) {
                    b.append(sep);
                    write(b, o);
                    sep = ",";
                }
                b.append(']');
            } else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        b.append('\\').append(c);
                    } else if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
                }
                b.append('"');
            } else {
                b.append(String.valueOf(v));
            }
        }
    }
}
