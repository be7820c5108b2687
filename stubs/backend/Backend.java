package backend;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend server (AppConfig.BASE_URL, and the car-tracking AppConfig.HAWKEYE_URL, served
 * under /hawkeye): an HTTP server on 127.0.0.1 seeded from stubs/backend/seed.json (or -Dsytalia.seed=FILE) that
 * keeps what the app posts in memory. Answers are the envelope {"errorCode","message","result"}.
 * Run alone: java -cp target/classes:fastjson.jar -Dsytalia.port=8080 backend.Backend (prints its URL).
 * In tests: Backend.start(0) gives "http://127.0.0.1:PORT"; Backend.table("user") etc. read the store.
 */
public class Backend {

    /** The modules' route classes, one per line. */
    static final Routes[] ROUTES = {
        new AuthRoutes(),
        new FormRoutes(),
        new ApprovalRoutes(),
        new DiningRoutes(),
        new TrainRoutes(),
        new CarRoutes(),
        new AttendanceRoutes(),
        new AssetRoutes(),
        new NoticeRoutes(),
        new PurchaseRoutes(),
        new PatrolRoutes(),
        new ContactRoutes(),
        new MeRoutes(),
        new SalaryRoutes(),
    };

    /** Answers one request: a JSONObject/JSONArray/List (sent as JSON), a String or a Raw (sent as is). */
    public interface Handler { Object answer(Backend b) throws Exception; }

    /** An answer sent as it is, with its content type: an image, a page. */
    public static final class Raw {
        final String type;
        final byte[] body;
        public Raw(String type, byte[] body) { this.type = type; this.body = body; }
    }

    /** Ends the request with the given answer. */
    static class Stop extends RuntimeException {
        final Object answer;
        Stop(Object answer) { super(null, null, false, false); this.answer = answer; }
    }

    private static final Map<String, List<JSONObject>> TABLES = new LinkedHashMap<>();
    /** The paths asked for, in order: what the app called. */
    public static final List<String> ASKED = Collections.synchronizedList(new ArrayList<>());
    private static Backend instance;
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer server;
    private Map<String, String> params;
    private List<JSONObject> files;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        for (Routes r : ROUTES) r.register(this);
        server.start();
    }

    /** Starts the server once per JVM (port 0: a free one) and returns its base URL. */
    public static synchronized String start(int port) {
        try {
            if (instance == null) {
                reset();
                instance = new Backend(port);
            }
            return "http://127.0.0.1:" + instance.server.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(Integer.getInteger("sytalia.port", 0)));
    }

    /** Registers the handler of a path, e.g. "/user/login.json" or "/hawkeye/Oa/Car/listInfo". */
    public void on(String path, Handler h) {
        if (routes.put(path, h) != null) System.err.println("backend: route registered twice: " + path);
    }

    // ---- the store: tables of JSON rows, each with a string "id"

    /** Drops everything and loads the seed again. */
    public static synchronized void reset() {
        TABLES.clear();
        String file = System.getProperty("sytalia.seed");
        try (InputStream in = file != null ? new FileInputStream(file) : Backend.class.getResourceAsStream("seed.json");
             InputStream seed = in != null ? in : new FileInputStream("stubs/backend/seed.json")) {
            JSONObject tables = JSON.parseObject(new String(seed.readAllBytes(), UTF_8), Feature.OrderedField);
            for (String k : tables.keySet()) {
                for (Object row : tables.getJSONArray(k)) table(k).add((JSONObject) row);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized List<JSONObject> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The rows whose key equals value (compared as strings). */
    public static synchronized List<JSONObject> where(String table, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : table(table)) {
            if (r.get(key) != null && String.valueOf(r.get(key)).equals(String.valueOf(value))) out.add(r);
        }
        return out;
    }

    public static JSONObject find(String table, String key, Object value) {
        List<JSONObject> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds the row, giving it the next free numeric id if it has none. */
    public static synchronized JSONObject insert(String table, JSONObject row) {
        if (row.getString("id") == null || row.getString("id").isEmpty()) {
            long max = 0;
            for (JSONObject r : table(table)) {
                String id = String.valueOf(r.get("id"));
                max = Math.max(max, id.matches("\\d{1,18}") ? Long.parseLong(id) : 0);
            }
            row.put("id", String.valueOf(max + 1));
        }
        table(table).add(row);
        return row;
    }

    public static JSONObject user(String id) { return find("user", "id", id); }
    public static JSONObject org(String id) { return find("org", "id", id); }

    /** The org's id and the ids of every org under it. */
    public static synchronized Set<String> orgTree(String id) {
        Set<String> ids = new LinkedHashSet<>(Arrays.asList(id));
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JSONObject o : table("org")) grew |= ids.contains(o.getString("parentId")) && ids.add(o.getString("id"));
        }
        return ids;
    }

    /** A user's fields as the app reads them: no password/token, with orgName, fenGongSi (branch), position. */
    public static JSONObject profile(JSONObject u) {
        JSONObject p = new JSONObject(true);
        p.putAll(u);
        p.keySet().removeAll(Arrays.asList("password", "token", "deviceToken", "userAuthority", "orgAuthority"));
        JSONObject o = org(u.getString("orgId"));
        p.put("orgName", o == null ? "" : o.getString("orgName"));
        p.put("caiFuZhongXin", p.get("orgName"));
        while (o != null && !"0".equals(o.getString("isDepartment"))) o = org(o.getString("parentId"));
        p.put("fenGongSi", o == null ? "" : o.getString("orgName"));
        p.put("position", u.get("positon"));
        return p;
    }

    /** "1" if a and b are friends (table friend: owner_userId, friend_userId), else "2". */
    public static String friend(String a, String b) {
        for (JSONObject f : table("friend")) {
            String o = f.getString("owner_userId"), t = f.getString("friend_userId");
            if (a.equals(o) && b.equals(t) || b.equals(o) && a.equals(t)) return "1";
        }
        return "2";
    }

    // ---- the current request

    /** The request's parameter (query string, form or multipart text field), "" if absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public int num(String name, int def) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The parameter, or the request ends with errorCode "1" and the message. */
    public String need(String name, String message) {
        if (param(name).isEmpty()) throw new Stop(fail("1", message));
        return param(name);
    }

    /** All parameters but the token, as a new row. */
    public JSONObject params() {
        JSONObject o = new JSONObject(true);
        o.putAll(params);
        o.remove("token");
        return o;
    }

    /** Uploaded files of a multipart request: {field, name, size}. */
    public List<JSONObject> files() { return files; }

    /** The signed-in user (by token), or the request ends with errorCode "403". */
    public JSONObject me() {
        JSONObject u = param("token").isEmpty() ? null : find("user", "token", param("token"));
        if (u == null) throw new Stop(fail("403", "登录已失效，请重新登录"));
        return u;
    }

    public JSONObject ok(Object result) { return ok(result, "操作成功"); }
    public JSONObject ok(Object result, String message) { return fail("0", message).fluentPut("result", result); }

    public JSONObject fail(String code, String message) {
        return new JSONObject(true).fluentPut("errorCode", code).fluentPut("message", message);
    }

    /** A page of the list as the list screens read it (page/pageNo and pageSize/rows; default 1 and 10). */
    public JSONObject page(List<?> all) {
        int size = Math.max(1, num("pageSize", num("rows", 10))), page = Math.max(1, num("page", num("pageNo", 1)));
        int from = (int) Math.min(all.size(), (page - 1L) * size), to = (int) Math.min(all.size(), (long) from + size);
        return new JSONObject(true).fluentPut("resultList", new JSONArray(new ArrayList<Object>(all.subList(from, to))))
                .fluentPut("rowCount", all.size()).fluentPut("total", all.size()).fluentPut("pageSize", size)
                .fluentPut("currentPage", page).fluentPut("pageCount", (all.size() + size - 1) / size)
                .fluentPut("fristRow", from).fluentPut("endRow", to);
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        String contentType = "application/json;charset=UTF-8";
        synchronized (Backend.class) {
            Handler h = routes.get(ex.getRequestURI().getPath());
            ASKED.add(ex.getRequestURI().getPath());
            try {
                params = new LinkedHashMap<>();
                files = new ArrayList<>();
                form(ex.getRequestURI().getRawQuery());
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
                if (type.startsWith("multipart/")) multipart(body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
                else if (type.contains("urlencoded")) form(body);
                Object r;
                try {
                    if (h == null) status = 404;
                    if (h == null) throw new Stop(fail("404", "no route " + ex.getRequestURI().getPath()));
                    if (!param("token").isEmpty()) me();
                    r = h.answer(this);
                } catch (Stop s) {
                    r = s.answer;
                }
                if (r instanceof Raw) contentType = ((Raw) r).type;
                out = r instanceof Raw ? ((Raw) r).body
                        : (r instanceof String ? (String) r : JSON.toJSONString(r, SerializerFeature.DisableCircularReferenceDetect)).getBytes(UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                out = String.valueOf(e).getBytes(UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void form(String q) {
        for (String kv : q == null ? new String[0] : q.split("&")) {
            int i = kv.indexOf('=');
            params.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private void multipart(String body, String boundary) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            String name = h < 0 ? null : attr(part.substring(0, h), "name"), file = name == null ? null : attr(part.substring(0, h), "filename");
            String data = h < 0 ? "" : part.substring(h + 4, Math.max(h + 4, part.length() - 2));
            if (file != null) {
                files.add(new JSONObject(true).fluentPut("field", name).fluentPut("name", utf8(file)).fluentPut("size", data.length()));
            } else if (name != null) {
                params.put(name, utf8(data));
            }
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(ISO_8859_1), UTF_8);
    }
}
