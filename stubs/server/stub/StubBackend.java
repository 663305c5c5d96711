// Stand-in for the app's backend API, which can't be had here. A small working HTTP server on this
// machine: it keeps users (guest or account), tokens, time left, the bonus flag and orders in memory,
// serves lines, packages, pay types, promotions and its settings from the JSON files in data/, and
// answers every key of the app's contract as {"code", "msg", "data"}; it also builds the language
// package zip (languages.json and one table <code>.json per language, from data/lang/) and hands out
// a line's servers for connect_info, skipping the ignored ones. An order turns paid only when a test
// calls markPaid. Run alone: java -cp <test class path> stub.StubBackend [port]
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * All mutable state (both user maps, orders, counters, settings) is guarded by this object's
 * monitor. handle calls answer inside synchronized(this), and the test hooks are synchronized
 * methods, because the server runs requests on a pool of four threads.
 */
public final class StubBackend {
    /** The port the app's setting (string resource api_config_url) points at. */
    public static final int DEFAULT_PORT = 18480;

    /**
     * Both usersByName and usersByToken point at the same User object, so a change made through
     * one map shows through the other.
     */
    static final class User {
        String username;
        String password;
        /**
         * A random UUID with its dashes removed. The token is never replaced, so a login or a
         * password change keeps the same token.
         */
        String token = UUID.randomUUID().toString().replace("-", "");
        int type;
        /**
         * Absolute end of the user's time in epoch milliseconds; the seconds left are worked out
         * from it each time an answer is built.
         */
        long expiry;
        String uuid = UUID.randomUUID().toString();
        /**
         * 0 until the bonus is taken through receive, then 1 for good.
         */
        int received;
    }

    static final class Order {
        String orderNo;
        User user;
        /**
         * The package's entry from packages.json; markPaid reads its duration, in seconds.
         */
        JSONObject pack;
        boolean paid;
    }

    private final HttpServer server;
    private final JSONObject settings;
    private final Map<String, User> usersByName = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    /**
     * Never reset, so guest names (guest1, guest2, …) stay unique for the life of this server.
     */
    private int guestCount;
    private int orderCount;
    private String lastOrderNo;

    public StubBackend(int port) throws IOException, JSONException {
        settings = new JSONObject(read("settings.json"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException, JSONException {
        // The port comes from the first argument, or DEFAULT_PORT if there is none. The printed
        // port is the one actually bound, which differs from the argument when 0 asks for a free
        // port.
        StubBackend backend = new StubBackend(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stub backend on http://127.0.0.1:" + backend.server.getAddress().getPort());
    }

    public void stop() {
        // A delay of 0 closes the server without waiting for exchanges that are still running.
        server.stop(0);
    }

    /**
     * A test's own call: changes one of the server's settings (latest_version, force,
     * paid_on_create = 1, which makes the orders created from then on paid, or fail, a path that is
     * answered with a server error from then on).
     */
    public synchronized void setSetting(String name, Object value) throws JSONException {
        settings.put(name, value);
    }

    /** A test's own call: the order is paid, and its package's time goes to the user. */
    public synchronized void markPaid(String orderNo) throws JSONException {
        // The order must exist: an unknown number gives null here and a NullPointerException on
        // the next line.
        Order order = orders.get(orderNo);
        order.paid = true;
        // Time is added to the later of the current expiry and now. Example: 1 hour left plus a
        // 86400-second package gives now + 25 hours. If the time ran out an hour ago, the result
        // is now + 24 hours.
        long base = Math.max(order.user.expiry, System.currentTimeMillis());
        order.user.expiry = base + order.pack.getLong("duration") * 1000L;
    }

    private synchronized boolean failing(String path) {
        // Compares the whole path, so a fail setting of /api/login fails that endpoint only, and
        // not /api/login_x.
        return path.equals(settings.optString("fail"));
    }

    public synchronized String lastOrderNo() {
        return lastOrderNo;
    }

    private static String read(String name) throws IOException {
        // Data is read from the class path under /stubdata/ on every call, with no cache. A
        // missing file gives an IOException, which handle turns into a 500.
        try (InputStream in = StubBackend.class.getResourceAsStream("/stubdata/" + name)) {
            if (in == null) {
                throw new IOException("missing data file " + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // Built from the Host header the client sent, so the URLs in answers point back at
        // whatever host and port the app used.
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            // The fail check comes before routing, so any path can be made to fail, the downloads
            // included.
            if (failing(path)) {
                send(exchange, 500, "text/plain", "failed".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/")) {
                // The body is read before the lock is taken, so only the work on shared state is
                // serialized.
                Map<String, String> params = parseForm(exchange);
                JSONObject answer;
                synchronized (this) {
                    // substring(5) strips "/api/", so /api/login becomes the key login.
                    answer = answer(path.substring(5), params, base);
                }
                send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/download/app.apk")) {
                byte[] apk = new byte[64 * 1024];
                // 64 KiB of zeros whose first two bytes are the ASCII letters PK that begin a zip
                // archive.
                System.arraycopy("PK".getBytes(StandardCharsets.US_ASCII), 0, apk, 0, 2);
                send(exchange, 200, "application/vnd.android.package-archive", apk);
            } else if (path.equals("/download/lang.zip")) {
                send(exchange, 200, "application/zip", langZip());
            } else if (path.startsWith("/page/")) {
                // getPath excludes the query, so /page/help?from=app shows the heading help.
                String html = "<html><body><h1>" + path.substring(6) + "</h1></body></html>";
                send(exchange, 200, "text/html", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Any exception, such as a JSON error or a missing data file, becomes a 500 whose body
            // is the exception's text.
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String key, Map<String, String> p, String base) throws IOException, JSONException {
        // null when the token parameter is missing or matches no user.
        User user = usersByToken.get(p.getOrDefault("token", ""));
        // Keys are tried in three groups. The first needs no user, the second only serves data
        // files, and every key after them needs a known token or gets 401.
        switch (key) {
            case "apis":
                JSONObject link = new JSONObject().put("customer", base + "/page/customer")
                        .put("help", base + "/page/help?from=app");
                JSONObject h5 = new JSONObject()
                        .put("pay_record", new JSONObject().put("url", "/page/pay_record"))
                        .put("changepassword", new JSONObject().put("url", "/page/changepassword"));
                return ok(new JSONObject().put("domain", new JSONArray().put(base))
                        .put("path", new JSONObject().put("link", link).put("h5", h5)));
            case "upgrade":
                // Example: latest 1.0.10 against an app at 1.0.9 gives up 1. A missing version
                // splits to one empty part that parses as 0, so any latest version above 0 counts
                // as newer.
                boolean newer = compareVersions(settings.getString("latest_version"), p.getOrDefault("version", "")) > 0;
                return ok(new JSONObject().put("up", newer ? 1 : 0).put("force", settings.getInt("force"))
                        .put("summary", settings.getString("summary"))
                        .put("down_load_url", base + "/download/app.apk"));
            case "login":
                String name = p.get("username");
                // A username means a password login, which answers the account's existing token. A
                // token alone refreshes the session, or gives 1002 if the token is unknown.
                // Neither one creates a new guest.
                if (name != null) {
                    User account = usersByName.get(name);
                    // A missing password is null, which never equals a stored password, so it
                    // gives 1001.
                    if (account == null || !account.password.equals(p.get("password"))) {
                        return error(1001, "Wrong account or password");
                    }
                    return ok(userJson(account));
                }
                if (p.containsKey("token")) {
                    return user == null ? error(1002, "Login expired") : ok(userJson(user));
                }
                guestCount++;
                // Guests get type 0, an empty password and new_user_seconds of time, and are put
                // in usersByName like accounts.
                return ok(userJson(newUser("guest" + guestCount, "", 0)));
            case "register":
                if (empty(p.get("username")) || empty(p.get("password"))) {
                    return error(1003, "Account and password are required");
                }
                if (usersByName.containsKey(p.get("username"))) {
                    return error(1004, "This account already exists");
                }
                // A registered account gets type 1, a new token and new_user_seconds of time.
                return ok(userJson(newUser(p.get("username"), p.get("password"), 1)));
            case "lang_package":
                // langZip gives identical bytes on every call, so this md5 matches the zip the app
                // then downloads from /download/lang.zip.
                return ok(new JSONObject().put("zip", base + "/download/lang.zip").put("md5", md5Hex(langZip())));
            default:
                break;
        }
        switch (key) {
            case "promotion":
                // Each {base} in the file becomes this server's base URL before parsing.
                return ok(new JSONObject(read("promotion.json").replace("{base}", base)));
            case "line_list":
                return ok(new JSONArray(read("lines.json")));
            case "package":
                return ok(new JSONArray(read("packages.json")));
            case "pay_type":
                return ok(new JSONObject(read("pay_types.json")));
            default:
                break;
        }
        if (user == null) {
            return error(401, "Please log in");
        }
        switch (key) {
            case "user_info":
                return ok(userJson(user));
            case "receive":
                if (user.received == 1) {
                    return error(1005, "The bonus was already received");
                }
                user.received = 1;
                // Like markPaid, the bonus is added to the later of expiry and now: a user whose
                // time ran out gets now + bonus_seconds.
                user.expiry = Math.max(user.expiry, System.currentTimeMillis()) + settings.getLong("bonus_seconds") * 1000L;
                return ok(userJson(user));
            case "change_password":
                // A missing password_old is null and fails this check with 1006.
                if (!user.password.equals(p.get("password_old"))) {
                    return error(1006, "The old password is wrong");
                }
                if (empty(p.get("password_new"))) {
                    return error(1007, "The new password is empty");
                }
                // The token stays the same, so the app's session is still valid after the change.
                user.password = p.get("password_new");
                return ok(userJson(user));
            case "order_create":
                return createOrder(user, p, base);
            case "order_check":
                Order order = orders.get(p.getOrDefault("order_no", ""));
                // An order that belongs to another user gives the same 1008 answer as an unknown
                // number.
                if (order == null || order.user != user) {
                    return error(1008, "No such order");
                }
                if (!order.paid) {
                    return error(1009, "The order is not paid yet");
                }
                // The user record in the answer already includes the time that markPaid added.
                return ok(new JSONObject().put("userInfo", userJson(user)));
            case "connect_info":
                return connectInfo(user, p);
            default:
                return error(404, "Unknown request " + key);
        }
    }

    /**
     * The line's first server not in ignore_server_ids; a VIP line with no time left offers the bonus
     * instead. The answer's ignore_server_ids adds the chosen server, for the app's next try.
     */
    private JSONObject connectInfo(User user, Map<String, String> p) throws IOException, JSONException {
        // A missing line_id is null and matches no id, so it gives 1012.
        JSONObject line = findById(new JSONArray(read("lines.json")), p.get("line_id"));
        if (line == null) {
            return error(1012, "Unknown line");
        }
        // A line with is_free 0 and no time left answers type receive, with no server.
        if (line.getInt("is_free") == 0 && leftSeconds(user) == 0) {
            return ok(new JSONObject().put("type", "receive"));
        }
        List<String> ignored = new ArrayList<>();
        // Takes a comma-separated list, trimmed, with blanks skipped: "s1, ,s2" gives [s1, s2].
        for (String id : p.getOrDefault("ignore_server_ids", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ignored.add(id.trim());
            }
        }
        JSONArray servers = line.getJSONArray("servers");
        for (int i = 0; i < servers.length(); i++) {
            JSONObject server = servers.getJSONObject(i);
            if (!ignored.contains(server.getString("id"))) {
                // Example: servers s1 and s2 with ignore s1 picks s2 and answers ignore_server_ids
                // "s1,s2". A retry with that list gets 1011.
                ignored.add(server.getString("id"));
                // The chosen server's ip and port, copied into test.
                JSONObject test = new JSONObject().put("server_ip", server.getString("ip"))
                        .put("server_port", server.getInt("port"));
                return ok(new JSONObject().put("server", server).put("test", test)
                        .put("ignore_server_ids", String.join(",", ignored)));
            }
        }
        return error(1011, "No server is available");
    }

    /** languages.json, then each listed language's table, with fixed entry times: the same bytes on every call. */
    private static byte[] langZip() throws IOException, JSONException {
        String list = read("lang/languages.json");
        // languages.json comes first, then one <code>.json per listed language. A listed code
        // without a table file throws an IOException, and the request gets a 500.
        List<String> names = new ArrayList<>();
        names.add("languages.json");
        JSONArray languages = new JSONArray(list);
        for (int i = 0; i < languages.length(); i++) {
            names.add(languages.getJSONObject(i).getString("code") + ".json");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                ZipEntry entry = new ZipEntry(name);
                // Without a fixed time each entry would carry the current time, and the md5 that
                // lang_package sends would not match a zip built later.
                entry.setTime(946684800000L);
                zip.putNextEntry(entry);
                zip.write(read("lang/" + name).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // %02x gives two lowercase hex digits per byte, and Formatter treats a negative
                // Byte as unsigned, so -1 prints as ff. The result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject createOrder(User user, Map<String, String> p, String base) throws IOException, JSONException {
        // The package is looked up in packages.json and the pay type in pay_types.json's list,
        // both read fresh for each order.
        JSONObject pack = findById(new JSONArray(read("packages.json")), p.get("package_id"));
        JSONObject payType = findById(new JSONObject(read("pay_types.json")).getJSONArray("list"), p.get("pay_type_id"));
        if (pack == null || payType == null) {
            return error(1010, "Unknown package or pay type");
        }
        Order order = new Order();
        // The counter keeps two order numbers apart even when they are made in the same
        // millisecond.
        order.orderNo = "NO" + System.currentTimeMillis() + (++orderCount);
        order.user = user;
        order.pack = pack;
        orders.put(order.orderNo, order);
        lastOrderNo = order.orderNo;
        if (settings.optInt("paid_on_create") == 1) {
            // The order is paid before the answer is sent, so the app's first order_check
            // succeeds. markPaid's lock is re-entrant, so calling it while the lock is held is
            // fine.
            markPaid(order.orderNo);
        }
        // wechatpay gets an object of payment fields and alipay an order string with the package's
        // money. Every other call type gets a URL to a page on this server.
        String callType = payType.getString("call_type");
        JSONObject param;
        if (callType.equals("wechatpay")) {
            param = new JSONObject().put("param", new JSONObject()
                    .put("appId", settings.getString("wechat_app_id")).put("nonceStr", UUID.randomUUID().toString())
                    .put("packageValue", "Sign=WXPay").put("partnerId", "1000000001")
                    .put("prepayId", "prepay_" + order.orderNo).put("sign", Integer.toHexString(order.orderNo.hashCode()))
                    .put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000)));
        } else if (callType.equals("alipay")) {
            param = new JSONObject().put("param", "out_trade_no=" + order.orderNo + "&total_amount=" + pack.getString("money"));
        } else {
            param = new JSONObject().put("url", base + "/page/pay?order_no=" + order.orderNo);
        }
        // The payment data is nested: data.param.param for wechatpay and alipay, and
        // data.param.url for the others.
        return ok(new JSONObject().put("call_type", callType).put("order_no", order.orderNo).put("param", param));
    }

    private User newUser(String name, String password, int type) throws JSONException {
        User user = new User();
        user.username = name;
        user.password = password;
        user.type = type;
        // Expiry starts new_user_seconds after now; registering a name that already exists is
        // refused before this is called.
        user.expiry = System.currentTimeMillis() + settings.getLong("new_user_seconds") * 1000L;
        usersByName.put(name, user);
        usersByToken.put(user.token, user);
        return user;
    }

    private static long leftSeconds(User user) {
        // Integer division truncates and expired users clamp to 0. Example: 1500 ms left gives 1.
        return Math.max(0, (user.expiry - System.currentTimeMillis()) / 1000);
    }

    private static JSONObject userJson(User user) throws JSONException {
        long left = leftSeconds(user);
        // SimpleDateFormat uses the JVM's default time zone.
        String vipTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(user.expiry));
        // Example: 90061 seconds gives "1d 01:01:01".
        String leftPc = String.format(Locale.US, "%dd %02d:%02d:%02d", left / 86400, left % 86400 / 3600, left % 3600 / 60, left % 60);
        return new JSONObject().put("token", user.token).put("username", user.username).put("usertype", user.type)
                .put("left_time", left).put("left_time_pc", leftPc).put("vip_time_", vipTime)
                .put("uuid", user.uuid).put("received", user.received).put("user", user.token);
    }

    /**
     * Linear search by the string field id. A null id matches nothing, and an entry without an id
     * throws a JSONException, which gives a 500.
     */
    private static JSONObject findById(JSONArray list, String id) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("id").equals(id)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** Compares dotted versions number by number: "1.0.10" is newer than "1.0.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        // Missing parts count as 0, so 1.0 equals 1.0.0. Only the sign of the result matters.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(part(x, i), part(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            // A part that is not a number, such as 0-beta, counts as 0.
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    private static JSONObject error(int code, String msg) throws JSONException {
        // Error answers have no data key; the app tells them apart by a code other than 0.
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        String query = exchange.getRequestURI().getRawQuery();
        // The query is appended after the body, and later pairs overwrite earlier ones, so a name
        // present in both takes the query's value.
        String form = body.toString(StandardCharsets.UTF_8) + (query == null ? "" : "&" + query);
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty name are dropped. "a=" gives an empty value, and
            // URLDecoder turns + into a space.
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // HttpServer reads a length of 0 as chunked and -1 as no body. Every body sent from this
        // class is non-empty, so the length is exact.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
