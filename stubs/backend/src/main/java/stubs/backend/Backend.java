// Stand-in backend for the parking-member app: a small in-memory HTTP server on 127.0.0.1.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;

public class Backend {

    /** One route: returns the envelope's data, a {@link Page}, or a {@link Raw} reply; throws {@link ApiError} for success=false. */
    public interface Handler { Object handle(Req r) throws Exception; }

    /** Business error: HTTP 200 with success=false. */
    public static class ApiError extends RuntimeException {
        final String code;
        public ApiError(String code, String message) { super(message); this.code = code; }
    }

    /** Page endpoints: sent as {"success":true,"content":[...]}. */
    public static class Page {
        final List<?> content;
        public Page(List<?> content) { this.content = content; }
    }

    /** Non-envelope reply (token endpoint, images, plain text). */
    public static class Raw {
        final int status; final String type; final byte[] body;
        public Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
        static Raw json(int status, Object o) { return new Raw(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8)); }
        static Raw text(int status, String s) { return new Raw(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }
    }

    /** One request: path without leading slash, query (and form body) parameters, the caller if logged in. */
    public class Req {
        public final HttpExchange ex;
        public final String path, body, token;
        public final byte[] raw;
        public final Map<String, String> q;
        public final Member member;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            try (InputStream in = ex.getRequestBody()) { raw = readAll(in); }
            body = new String(raw, StandardCharsets.UTF_8);
            q = parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) q.putAll(parseForm(body));
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            token = auth != null && auth.regionMatches(true, 0, "Bearer", 0, 6) ? auth.substring(6).trim() : "";
            member = token.isEmpty() ? null : tokens.get(token);
        }

        public String p(String name) { String v = q.get(name); return v == null || v.isEmpty() ? null : v; }
        public Long pLong(String name) { String v = p(name); return v == null ? null : Long.valueOf(v); }
        /** The logged-in member, or the "not logged in" business error. */
        public Member me() { if (member == null) throw new ApiError("not_logged_in", "未登录，请先登录"); return member; }
        public <T> T json(Class<T> type) { return GSON.fromJson(body, type); }
        /** Absolute URL on this server as the caller addressed it, e.g. url("stub/img/a.png"). */
        public String url(String rel) {
            String host = ex.getRequestHeaders().getFirst("Host");
            return (host != null ? "http://" + host + "/" : baseUrl()) + rel;
        }
    }

    static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, (com.google.gson.JsonSerializer<Date>) (d, t, c) -> new JsonPrimitive(d.getTime()))
            .create();

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Handler> routes = new java.util.concurrent.ConcurrentHashMap<>();
    private final JsonObject data;
    private final Random random = new Random();
    private volatile boolean advertsEnabled = Boolean.parseBoolean(System.getProperty("backend.adverts", "true"));
    private long nextUid = 1000;

    // State, all in memory.
    final Map<String, Member> members = new LinkedHashMap<>();   // by mobile
    final Map<String, Member> tokens = new HashMap<>();          // access token -> member
    final Map<String, String> smsCodes = new HashMap<>();        // mobile -> last code sent
    final Map<String, Member> tickets = new HashMap<>();         // "user\npassword" -> member: one-time logins (WeChat, bound phone)

    private Backend(int port) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("/backend-data.json")) {
            data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        for (JsonElement e : data.getAsJsonArray("members")) addMember(GSON.fromJson(e, Member.class));
        routes();
        LockRoutes.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(pool);
        server.createContext("/", this::dispatch);
        server.start();
    }

    public static Backend start(int port) {
        try { return new Backend(port); } catch (IOException e) { throw new RuntimeException(e); }
    }

    public int port() { return server.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    public void stop() { server.stop(0); pool.shutdown(); }
    /** Launch adverts on/off for this run (default: system property backend.adverts, else true). */
    public void setAdvertsEnabled(boolean on) { advertsEnabled = on; }
    /** Last SMS code issued for a phone, or null (same as GET /stub/sms). */
    public synchronized String lastSmsCode(String mobile) { return smsCodes.get(mobile); }
    /** The member with that phone, or null (for tests to check what the backend holds). */
    public synchronized Member member(String mobile) { return members.get(mobile); }

    public static void main(String[] args) throws InterruptedException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8080"));
        Backend b = start(port);
        System.out.println("Stand-in backend listening on " + b.baseUrl());
        Thread.currentThread().join();
    }

    /** Registers a route; the path is given without a leading slash. */
    public void on(String method, String path, Handler h) { routes.put(method + " " + path, h); }

    // ---------------------------------------------------------------- routes

    private void routes() {
        on("GET", "stub/sms", r -> Raw.text(smsCodes.containsKey(r.p("mobile")) ? 200 : 404, String.valueOf(smsCodes.getOrDefault(r.p("mobile"), ""))));
        on("POST", "oauth/token", this::token);
        on("GET", "api/param/query_app_img", this::launchAdverts);
        on("GET", "api/index/city_list", r -> areas(data.getAsJsonArray("areas"), r.p("cityName"), r.p("areaName"), true));
        on("GET", "api/member/sendModileVerifycode", this::sendCode);
        on("GET", "api/member/getMyInfo", r -> r.me().info());
        on("GET", "api/points/getSignDateList", r -> signDates(r.me()));
        on("GET", "api/points/sign", r -> sign(r.me()));
        on("GET", "api/logout", r -> { tokens.remove(r.token); return true; });
        AccountRoutes.register(this, WeChatRoutes.register(this));
        CarRoutes cars = CarRoutes.register(this);
        BookRoutes book = BookRoutes.register(this, cars);
        HomeRoutes.register(this);
        ProfileRoutes.register(this);
        ParkingRoutes parking = ParkingRoutes.register(this);
        MoneyRoutes.register(this, parking);
        BankCardRoutes.register(this, parking);
        InvoiceRoutes.register(this, parking, book);
        MessageRoutes.register(this);
        ParkRoutes.register(this);
        ParkNowRoutes parkNow = ParkNowRoutes.register(this, cars, parking);
        CardRoutes.register(this, cars, parkNow, book);
        CouponRoutes coupons = CouponRoutes.register(this);
        PointRoutes.register(this, coupons);
        ScanRoutes.register(this, parking, cars, coupons, parkNow);
        MonthlyRoutes.register(this);
        ShareRoutes.register(this);
    }

    // ---------------------------------------------------------------- account

    Member addMember(Member m) {
        if (m.uid == 0) m.uid = nextUid++;
        if (m.mobile != null) members.put(m.mobile, m);
        return m;
    }

    private Object sendCode(Req r) {
        String mobile = r.p("phoneNumber") != null ? r.p("phoneNumber") : r.p("mobile");
        if (mobile == null) throw new ApiError("invalid_mobile", "请输入手机号");
        smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return true;
    }

    /** OAuth2 password grant: "<phone>" + password, or "<phone>-isVerifyLogin" + SMS code (creates unknown members). */
    private Raw token(Req r) {
        String user = r.p("username"), pass = r.p("password");
        // Any grant type other than password, refresh_token included, is answered with
        // invalid_grant. An OAuth 2 server answers an unsupported grant type with
        // unsupported_grant_type instead.
        if (!"password".equals(r.p("grant_type")) || user == null || pass == null) return oauthError("缺少用户名或密码");
        Member m;
        if (user.endsWith("-isVerifyLogin")) {
            String mobile = user.substring(0, user.length() - "-isVerifyLogin".length());
            if (!pass.equals(smsCodes.get(mobile))) return oauthError("验证码错误");
            smsCodes.remove(mobile);
            m = members.get(mobile);
            if (m == null) { m = new Member(); m.mobile = mobile; addMember(m); }
        } else if (tickets.containsKey(user + "\n" + pass)) {
            m = tickets.remove(user + "\n" + pass);
        } else {
            m = members.get(user);
            if (m == null || m.password == null || !m.password.equals(pass)) return oauthError("用户名或密码错误");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, m);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("access_token", token);
        o.put("token_type", "bearer");
        // This reports a lifetime of 3600 seconds as expires_in, but nothing here expires the
        // token: it stays in tokens until api/logout removes it or the server stops.
        o.put("expires_in", 3600);
        return Raw.json(200, o);
    }

    private static Raw oauthError(String message) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("error", "invalid_grant");
        o.put("error_description", message);
        return Raw.json(400, o);
    }

    // ---------------------------------------------------------------- adverts and areas

    private Object launchAdverts(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (advertsEnabled) for (JsonElement e : data.getAsJsonArray("adverts")) {
            JsonObject a = e.getAsJsonObject();
            Map<String, Object> img = new LinkedHashMap<>();
            img.put("initImg", r.url("stub/img/" + a.get("image").getAsString()));
            if (a.has("linkUrl")) img.put("linkUrl", a.get("linkUrl").getAsString());
            list.add(img);
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("imgList", list);
        return o;
    }

    /** A solid-colour PNG; the colour comes from the advert entry with that image name, else from the name. */
    private Raw image(String name) throws IOException {
        Color c = new Color(name.hashCode() & 0xFFFFFF);
        for (JsonElement e : data.getAsJsonArray("adverts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("image").getAsString().equals(name) && a.has("color")) c = Color.decode(a.get("color").getAsString());
        }
        BufferedImage img = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 360, 640);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Raw(200, "image/png", out.toByteArray());
    }

    /**
     * The area tree with its flags: a top-level area matching cityName is the current city, and so is a
     * child of it matching areaName; isHaveIsBranch marks areas that carry a branchId. Boolean flags are
     * sent both as "isX" and "x" so either model field naming reads them.
     */
    private List<JsonObject> areas(JsonArray in, String cityName, String areaName, boolean top) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : in) {
            JsonObject a = e.getAsJsonObject(), o = new JsonObject();
            String name = a.get("areaName").getAsString();
            boolean current = sameName(name, top ? cityName : areaName);
            o.addProperty("areaName", name);
            if (a.has("branchId")) o.add("branchId", a.get("branchId"));
            flag(o, "CurrentCityIs", current);
            flag(o, "HaveIsBranch", a.has("branchId"));
            if (a.has("children")) o.add("children", GSON.toJsonTree(areas(a.getAsJsonArray("children"), null, current ? areaName : null, false)));
            out.add(o);
        }
        return out;
    }

    private static boolean sameName(String a, String b) {
        return b != null && !b.isEmpty() && (a.startsWith(b) || b.startsWith(a));
    }

    private static void flag(JsonObject o, String name, boolean v) {
        o.addProperty("is" + name, v);
        o.addProperty(Character.toLowerCase(name.charAt(0)) + name.substring(1), v);
    }

    // ---------------------------------------------------------------- points

    private int signPoints() { return data.get("signPoints").getAsInt(); }

    /** Seven days around today (three before, three after), each with its sign state. */
    private List<JsonObject> signDates(Member m) {
        LocalDate today = LocalDate.now();
        List<JsonObject> list = new ArrayList<>();
        for (int i = -3; i <= 3; i++) {
            LocalDate d = today.plusDays(i);
            JsonObject o = new JsonObject();
            o.addProperty("date", d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            o.addProperty("points", signPoints());
            flag(o, "Sign", m.signDays.contains(d));
            flag(o, "Today", i == 0);
            list.add(o);
        }
        return list;
    }

    /** One sign-in per member per day; adds signPoints to the member's integral and logs it; a success with no data. */
    private Object sign(Member m) {
        if (!m.signDays.add(LocalDate.now())) throw new ApiError("already_signed", "今日已签到");
        PointRoutes.change(m, signPoints(), "每日签到", null);
        return null;
    }

    // ---------------------------------------------------------------- helpers for later endpoints

    /** Cursor paging: items strictly older than ltTime (all when null), newest first, at most 10. */
    public static <T> Page page(List<T> items, Long ltTime, Function<T, Long> time) {
        return new Page(items.stream()
                .filter(t -> ltTime == null || time.apply(t) < ltTime)
                .sorted((a, b) -> Long.compare(time.apply(b), time.apply(a)))
                .limit(10).collect(Collectors.toList()));
    }

    // ---------------------------------------------------------------- plumbing

    private void dispatch(HttpExchange ex) throws IOException {
        Raw reply;
        try {
            Req r = new Req(ex);
            Handler h = routes.get(ex.getRequestMethod() + " " + r.path);
            if (h == null && "GET".equals(ex.getRequestMethod()) && r.path.startsWith("stub/img/")) h = x -> image(r.path.substring(9));
            if (h == null) {
                reply = Raw.json(404, envelope(false, "not_found", "no such endpoint: " + ex.getRequestMethod() + " /" + r.path));
            } else {
                Object result;
                synchronized (this) { result = h.handle(r); }
                if (result instanceof Raw) reply = (Raw) result;
                else if (result instanceof Page) { Map<String, Object> o = envelope(true, null, null); o.put("content", ((Page) result).content); reply = Raw.json(200, o); }
                else { Map<String, Object> o = envelope(true, null, null); o.put("data", result); reply = Raw.json(200, o); }
            }
        } catch (ApiError e) {
            reply = Raw.json(200, envelope(false, e.code, e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Raw.json(500, envelope(false, "server_error", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(reply.body); }
    }

    private static Map<String, Object> envelope(boolean success, String error, String description) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("success", success);
        if (error != null) o.put("error", error);
        if (description != null) o.put("errorDescription", description);
        return o;
    }

    private static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
