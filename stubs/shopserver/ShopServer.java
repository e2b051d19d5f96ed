// Stand-in for the shop's servers: answers the endpoints of notes/network.md from seed.json and its own state.
package shopserver;

import com.google.gson.*;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ShopServer {
    static final String SHOP = "https://www.shop.example";
    static final String[] PUSH_KEYS = {"onOrder", "onProduct", "onUsed", "onLetter", "onCSCenter", "onEvent", "onEReceipt", "onSiyoil", "onAgrInfoChoice"};
    static final List<String> MARKETING_KEYS = List.of("onLetter", "onEvent", "onAgrInfoChoice");
    static final String[] SNS_TYPES = {"naver", "kakao", "google"};
    static final String[] SNS_PREFIX = {"NaverToken", "KakaoToken", "GoogleToken"};
    static final String BAD_LOGIN = "로그인 정보가 유효하지 않습니다. 다시 로그인해 주세요.";
    static final String NOT_FOUND = "검색 결과가 없습니다.", UNKNOWN = "알 수 없는 요청입니다: ", UPDATE = "앱을 최신 버전으로 업데이트해 주세요.",
            NO_ORDER = "주문 내역이 없습니다.", NO_ENTRY = "삭제할 항목이 없습니다.";

    static class User {
        String id, password, email, name;
        int custkey, uid, customerType, newCount, openOrders;
        boolean librarian, marketing;
        Map<String, Boolean> push;
    }

    static class Sns {
        String email, name, match;
        Integer custkey;
    }

    static class Item {
        int itemId, price;
        String isbn, barcode, title, author, cover;
        boolean buyback;
    }

    static class Order {
        String no, purchaseToken;
        int custkey, productId, price;
        boolean cancelled;
    }

    /** One request: path, parameters from the query and the form body, and the reply status. */
    static class Req {
        final HttpExchange x;
        final String path, name, method;
        final Map<String, String> params;
        int status = 200;

        Req(HttpExchange x, Map<String, String> params) {
            this.x = x;
            this.params = params;
            path = x.getRequestURI().getPath();
            name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
            method = p("method").toLowerCase();
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        String cookie(String name) {
            String all = x.getRequestHeaders().getFirst("Cookie");
            for (String c : all == null ? new String[0] : all.split(";"))
                if (c.trim().startsWith(name + "=")) return c.trim().substring(name.length() + 1);
            return "";
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final List<User> users;
    private final List<Item> items;
    private final Map<String, Sns> snsCurrent = new HashMap<>(), snsTokens = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>(), sessions = new HashMap<>();
    private final Map<String, Map<String, String>> devices = new HashMap<>();
    private final Map<String, LinkedHashMap<Integer, Item>> history = new HashMap<>(), baskets = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Set<String> cancelledPurchases = new HashSet<>();
    private int pkSeq;
    private HttpServer server;
    private ExecutorService executor;

    ShopServer(JsonObject seed) {
        this.seed = seed;
        users = gson.fromJson(seed.get("users"), new TypeToken<List<User>>() {}.getType());
        items = gson.fromJson(seed.get("items"), new TypeToken<List<Item>>() {}.getType());
        Map<String, Sns> sns = gson.fromJson(seed.get("sns"), new TypeToken<Map<String, Sns>>() {}.getType());
        if (sns != null) snsCurrent.putAll(sns);
        for (User u : users) defaultPush(u);
    }

    /** Seed: the system property shopserver.seed, else stubs/shopserver/seed.json under the working directory. */
    public static ShopServer start() {
        return start(System.getProperty("shopserver.seed", "stubs/shopserver/seed.json"));
    }

    public static ShopServer start(String seedPath) {
        try (Reader r = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            ShopServer s = new ShopServer(JsonParser.parseReader(r).getAsJsonObject());
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.executor = Executors.newCachedThreadPool(task -> {
                Thread t = new Thread(task, "shopserver");
                t.setDaemon(true);
                return t;
            });
            s.server.setExecutor(s.executor);
            s.server.createContext("/", s::handle);
            s.server.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("shop server stand-in failed to start: " + e, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** For a test's own call: the account the SNS provider signs in next (match "email" → -101, "ci" → -105). */
    public synchronized void snsAccount(String type, String email, String name, String match) {
        Sns a = new Sns();
        a.email = email;
        a.name = name;
        a.match = match;
        snsCurrent.put(type, a);
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start().baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange x) {
        try {
            Map<String, String> params = new LinkedHashMap<>();
            form(x.getRequestURI().getRawQuery(), params);
            form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim(), params);
            Req q = new Req(x, params);
            Object r;
            synchronized (this) {
                r = route(q);
            }
            byte[] b = r instanceof byte[] ? (byte[]) r : (r instanceof String ? (String) r : gson.toJson(r)).getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", r instanceof byte[] ? "image/png"
                    : r instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            x.sendResponseHeaders(q.status, b.length);
            x.getResponseBody().write(b);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                x.sendResponseHeaders(500, -1);
            } catch (Exception ignore) {
            }
        } finally {
            x.close();
        }
    }

    private static void form(String s, Map<String, String> into) {
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            if (!k.isEmpty()) into.putIfAbsent(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** One server for every host: the route is the file name of the path plus the method parameter. */
    private Object route(Req q) throws Exception {
        switch (q.name) {
            case "status.json": return systemStatus();
            case "appnoti.json": return serverNotice();
            case "applogin.aspx": return appLogin(q);
            case "applog.aspx": return startNotice(q.p("os_type"));
            case "books.aspx": return sentences();
            case "appmng.aspx": return version(q.p("AppId"), q.p("OSType"));
            case "apppush.aspx": return appPush(q);
            case "my.aspx": return myOrder(q);
            case "product.aspx": return itemReply(byId(q.p("ItemId")));
            case "utility.aspx": return utility(q);
            case "orders.aspx": return iap(q);
            case "me": return naverProfile(q);
            case "history.aspx": return html("스캔 내역", itemList(history.getOrDefault(q.p("uuid"), new LinkedHashMap<>()).values(), 0));
            case "result.aspx": return html("바코드 검색 결과", itemList(find(q.p("isbn")), 0));
            case "c2b_sales.aspx": return basketPage(q);
            case "mproduct.aspx": return productPage(q);
            default: return q.name.matches(".*\\.(png|jpe?g|gif)") ? image(q.path) : page(q);
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** {"Result": code, "ErrMsg": errMsg, more…}; a null value is left out. */
    static Map<String, Object> res(int code, String errMsg, Object... more) {
        Map<String, Object> r = m("Result", code, "ErrMsg", errMsg);
        r.putAll(m(more));
        return r;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private String newToken() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 4; i++) s.append(String.format("%08x", random.nextInt()));
        return s.toString();
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? num(x[i]) : 0) - (i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    // ---- customers, tokens, sessions, SNS accounts

    private User user(int custkey) {
        for (User u : users) if (u.custkey == custkey) return u;
        return null;
    }

    private User userByLogin(String idOrEmail) {
        for (User u : users) if (idOrEmail.equalsIgnoreCase(u.id) || idOrEmail.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    private void defaultPush(User u) {
        if (u.push == null) u.push = new LinkedHashMap<>();
        for (String k : PUSH_KEYS) u.push.putIfAbsent(k, !MARKETING_KEYS.contains(k) || u.marketing);
    }

    /** The customer whose issued token the request carries (lcustkey + token or Token), or null. */
    private User auth(Req q) {
        Integer c = tokens.get(q.p("token").isEmpty() ? q.p("Token") : q.p("token"));
        return c != null && String.valueOf(c).equals(q.p("lcustkey")) ? user(c) : null;
    }

    private Map<String, Object> loginOk(Req q, User u, String returnUrl) {
        String token = newToken(), sid = newToken();
        tokens.put(token, u.custkey);
        sessions.put(sid, u.custkey);
        q.x.getResponseHeaders().add("Set-Cookie", "AladdinLogin=" + sid + "; Path=/");
        q.x.getResponseHeaders().add("Set-Cookie", "AladdinUser=UID=" + u.uid + "&CustKey=" + u.custkey + "; Path=/");
        return res(1, "", "Email", u.email, "UserName", u.name, "LoginResult", m("Custkey", u.custkey, "Token", token, "UID", u.uid,
                "Email", u.email, "UserName", u.name, "IsLibrarian", u.librarian, "ReturnURL", returnUrl, "AlertMessage", ""));
    }

    private boolean tooOld(Req q) {
        return !q.p("version").isEmpty() && compareVersions(q.p("version"), (String) version("1", "2").get("UsableVersion")) < 0;
    }

    /** The SNS account behind the tokens; tokens seen first are bound to the provider's current account. */
    private Sns snsBind(String type, String... keys) {
        Sns a = null;
        for (String t : keys) if (a == null && !t.isEmpty()) a = snsTokens.get(type + ":" + t);
        if (a == null) a = snsCurrent.getOrDefault(type, new Sns());
        for (String t : keys) if (!t.isEmpty()) snsTokens.put(type + ":" + t, a);
        return a;
    }

    private Object appLogin(Req q) {
        switch (q.method) {
            case "userlogin": return userLogin(q);
            case "logout": return logout(q);
            case "tokenvalid": return auth(q) != null ? res(1, "") : res(-1, BAD_LOGIN);
            case "loginvalid": {
                User u = user(num(q.p("lcustkey")));
                return u != null && sessions.containsValue(u.custkey) && q.p("UID").equals(String.valueOf(u.uid))
                        ? res(1, "") : res(0, "웹 로그인 정보가 없습니다.");
            }
            case "getbanner": return banners(q.p("BannerType"));
        }
        for (int i = 0; i < SNS_TYPES.length; i++) {
            if (q.method.equals(SNS_TYPES[i] + "login")) return snsLogin(q, i);
            if (q.method.equals(SNS_TYPES[i] + "customerjoin")) return snsJoin(q, i);
        }
        return res(0, UNKNOWN + q.method);
    }

    private Object userLogin(Req q) {
        if (tooOld(q)) return res(-104, UPDATE);
        if (q.p("ID").isEmpty() || q.p("PWD").isEmpty()) return res(0, "아이디와 비밀번호를 입력해 주세요.");
        User u = userByLogin(q.p("ID"));
        if (u == null || u.password == null || !u.password.equals(q.p("PWD"))) return res(0, "아이디 또는 비밀번호가 일치하지 않습니다.");
        for (int i = 0; i < SNS_TYPES.length; i++) { // SNS tokens sent along link that SNS account to this customer
            if (q.p(SNS_PREFIX[i] + ".Access_Token").isEmpty()) continue;
            Sns a = snsBind(SNS_TYPES[i], q.p(SNS_PREFIX[i] + ".Access_Token"), q.p(SNS_PREFIX[i] + ".Refresh_Token"));
            if (a.custkey != null && a.custkey != u.custkey) return res(0, "이미 다른 계정에 연결된 SNS 계정입니다.");
            a.custkey = u.custkey;
        }
        return loginOk(q, u, "");
    }

    private Object snsLogin(Req q, int type) {
        if (tooOld(q)) return res(-104, UPDATE);
        String at = q.p(SNS_PREFIX[type] + ".Access_Token");
        if (at.isEmpty()) return res(-9, "SNS 인증 정보를 확인할 수 없습니다.");
        Sns a = snsBind(SNS_TYPES[type], at, q.p(SNS_PREFIX[type] + ".Refresh_Token"));
        if (a.custkey != null) {
            User u = user(a.custkey);
            return u == null ? res(0, "탈퇴한 회원입니다.") : loginOk(q, u, "");
        }
        User u = a.email == null ? null : userByLogin(a.email);
        if (u == null)
            return res(-102, "", "Email", a.email, "UserName", a.name, "LoginResult", m("Custkey", 0, "UserName", a.name, "Email", a.email));
        boolean ci = "ci".equals(a.match);
        if (ci && q.p("ArgCIMatchLogin").equals("1") && q.p("MatchCustkey").equals(String.valueOf(u.custkey))) {
            a.custkey = u.custkey;
            return loginOk(q, u, "");
        }
        return res(ci ? -105 : -101, u.customerType >= 11 ? "SNS 계정을 연결할 수 없는 회원 유형입니다." : null,
                "Email", u.email, "CustomerType", u.customerType, "MatchCustkey", ci ? u.custkey : null);
    }

    private Object snsJoin(Req q, int type) {
        String at = q.p(SNS_PREFIX[type] + ".Access_Token"), email = q.p("Email"), name = q.p("UserName");
        if (at.isEmpty()) return res(0, "SNS 인증 정보가 없습니다.");
        if (!q.p("agrAll").equals("1")) return res(0, "필수 약관에 모두 동의해 주세요.");
        if (name.isEmpty()) return res(0, "이름을 입력해 주세요.");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return res(0, "이메일 주소를 확인해 주세요.");
        Sns a = snsBind(SNS_TYPES[type], at, q.p(SNS_PREFIX[type] + ".Refresh_Token"));
        if (a.custkey != null) return res(0, "이미 가입된 SNS 계정입니다.");
        User taken = userByLogin(email);
        if (taken != null) return res(0, "이미 사용 중인 이메일 주소입니다.", "MatchCustkey", taken.custkey);
        User u = new User();
        for (User o : users) {
            u.custkey = Math.max(u.custkey, o.custkey + 1);
            u.uid = Math.max(u.uid, o.uid + 1);
        }
        u.id = u.email = email;
        u.name = name;
        u.customerType = 1;
        u.marketing = q.p("NewsLetter.agrInfoChoice").equals("1");
        u.push = new LinkedHashMap<>(Map.of("onEvent", q.p("NewsLetter.AppPushOnEvent").equals("1"), "onLetter", q.p("NewsLetter.Mail").equals("1")));
        defaultPush(u);
        users.add(u);
        a.custkey = u.custkey;
        return loginOk(q, u, SHOP + "/m/join/mJoin_result.aspx");
    }

    private Object logout(Req q) {
        User u = user(num(q.p("lcustkey")));
        if (u == null) return res(0, "회원 정보가 없습니다.");
        tokens.values().removeIf(c -> c == u.custkey);
        sessions.values().removeIf(c -> c == u.custkey);
        Map<String, String> d = devices.get(q.p("AppToken"));
        if (d != null) d.put("custkey", "");
        for (String c : new String[]{"AladdinLogin", "AladdinUser"})
            q.x.getResponseHeaders().add("Set-Cookie", c + "=; Path=/; Max-Age=0; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
        return res(1, "");
    }

    private Object banners(String type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            if (str(b, "type").equals(type))
                list.add(m("BannerId", b.get("id").getAsInt(), "BannerImage", baseUrl() + str(b, "image"), "BannerLink", str(b, "link"), "BgColor", str(b, "bg")));
        }
        return res(list.isEmpty() ? 0 : 1, list.isEmpty() ? "배너가 없습니다." : "", "TotalRowCount", list.size(), "BannerList", list);
    }

    // ---- start: maintenance window, server notice, versions, start notice, sentences

    private static boolean now(String after, String before, String zone) throws Exception {
        if (before.isEmpty()) return false;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone(zone));
        Date now = new Date();
        return (after.isEmpty() || now.after(f.parse(after))) && now.before(f.parse(before));
    }

    private Object systemStatus() throws Exception {
        JsonObject mt = seed.getAsJsonObject("maintenance");
        String start = str(mt, "start"), end = str(mt, "end");
        boolean inside = !start.isEmpty() && now(start, end, "Asia/Seoul");
        return m("status", inside ? 503 : 200, "message", inside ? str(mt, "message") : "OK", "details", inside ? str(mt, "details") : "",
                "maintenance_start", start, "maintenance_end", end, "documentation", str(mt, "documentation"));
    }

    private Object serverNotice() throws Exception {
        JsonObject n = seed.getAsJsonObject("serverNotice");
        String msg = str(n, "message"), expire = str(n, "expire");
        return m("IsShow", !msg.isEmpty() && now("", expire, "UTC"), "Message", msg, "ExpireDate", expire);
    }

    private Map<String, Object> version(String appId, String osType) {
        for (JsonElement e : seed.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "appId").equals(appId) && str(v, "osType").equals(osType))
                return m("UsableVersion", str(v, "usable"), "LatestVersion", str(v, "latest"), "PopupType", str(v, "popupType"));
        }
        return m("UsableVersion", "0.0.0", "LatestVersion", "0.0.0", "PopupType", "-1");
    }

    private Object startNotice(String os) {
        JsonObject n = seed.getAsJsonObject("startNotice");
        return m("MessageText", os.equals("android") ? str(n, "message") : "", "Version", str(n, "version"), "Type", str(n, "type"), "Title", str(n, "title"),
                "BtnName", str(n, "btn"), "Url", str(n, "url"));
    }

    private Object sentences() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("sentences")) {
            JsonObject s = e.getAsJsonObject();
            List<Item> hit = find(str(s, "isbn"));
            String phrase = str(s, "phrase");
            if (!hit.isEmpty())
                list.add(m("PhraseId", s.get("id").getAsInt(), "Phrase", phrase, "PhraseShort", phrase.length() > 40 ? phrase.substring(0, 40) + "…" : phrase,
                        "PhraseCharCount", String.valueOf(phrase.length()), "PageNo", str(s, "page"), "Item", itemJson(hit.get(0), null, 0)));
        }
        return res(list.isEmpty() ? 0 : 1, list.isEmpty() ? "문장이 없습니다." : "", "PhraseList", list);
    }

    // ---- push devices and settings, order count

    private Object appPush(Req q) {
        String appToken = q.p("AppToken");
        if (q.method.equals("tokenupdate")) {
            if (appToken.isEmpty()) return res(0, "푸시 토큰이 없습니다.");
            if (!q.p("lcustkey").isEmpty() && auth(q) == null) return res(-1, BAD_LOGIN);
            Map<String, String> d = new LinkedHashMap<>(q.params);
            d.put("custkey", q.p("lcustkey"));
            devices.put(appToken, d);
            return res(1, "");
        }
        if (q.method.equals("tokendelete")) {
            Map<String, String> d = devices.get(appToken);
            if (d == null || !(d.get("custkey").isEmpty() || d.get("custkey").equals(q.p("lcustkey")))) return res(0, "등록되지 않은 기기입니다.");
            devices.remove(appToken);
            return res(1, "");
        }
        User u = auth(q);
        if (u == null) return res(-1, BAD_LOGIN);
        switch (q.method) {
            case "pushsettingset": // flags come as "1"/"0"; PushSettingGet answers JSON booleans, as the app reads them
                for (String k : PUSH_KEYS) if (!q.p(k).isEmpty()) u.push.put(k, q.p(k).equals("1") || q.p(k).equalsIgnoreCase("true"));
                return res(1, "");
            case "pushsettingget": {
                Map<String, Object> r = res(1, "");
                r.putAll(u.push);
                return r;
            }
            case "newcount": return res(1, "", "NewCount", u.newCount);
        }
        return res(0, UNKNOWN + q.method);
    }

    private Object myOrder(Req q) {
        User u = user(num(q.p("custkey")));
        if (u == null) return m("Result", "false", "ErrMsg", "회원 정보가 없습니다.", "OrderCount", "0");
        int n = u.openOrders;
        for (Order o : orders) if (o.custkey == u.custkey && !o.cancelled) n++;
        return m("Result", "true", "ErrMsg", "", "OrderCount", String.valueOf(n));
    }

    // ---- items, scan history per uuid, buyback basket

    private List<Item> find(String code) {
        List<Item> hit = new ArrayList<>();
        for (Item i : items) if (!code.isEmpty() && (code.equals(i.isbn) || code.equals(i.barcode))) hit.add(i);
        return hit;
    }

    private Item byId(String id) {
        for (Item i : items) if (String.valueOf(i.itemId).equals(id)) return i;
        return null;
    }

    private Map<String, Object> itemJson(Item i, String barcode, int pkId) {
        String cover = i.cover != null ? i.cover : baseUrl() + "/img/cover" + i.itemId + ".png";
        return m("ItemId", i.itemId, "Cover", cover, "CoverBest", cover, "Title", i.title, "ISBN", i.isbn, "Author", i.author, "barcode", barcode, "PkId", pkId);
    }

    private Object itemReply(Item i) {
        return i == null ? res(0, "상품 정보가 없습니다.") : res(1, "", "Item", itemJson(i, null, 0));
    }

    private String basketKey(Req q) {
        User u = auth(q);
        return u != null ? "c:" + u.custkey : "u:" + q.p("uuid");
    }

    private Object utility(Req q) {
        String code = q.p("barcode"), uuid = q.p("uuid");
        List<Item> hit = find(code);
        String many = "검색 결과가 " + hit.size() + "건입니다.";
        switch (q.method) {
            case "scanresult": {
                if (hit.size() != 1) return res(hit.isEmpty() ? 0 : 1, hit.isEmpty() ? NOT_FOUND : many, "Count", hit.size());
                LinkedHashMap<Integer, Item> h = history.computeIfAbsent(uuid, k -> new LinkedHashMap<>());
                h.remove(hit.get(0).itemId);
                h.put(hit.get(0).itemId, hit.get(0));
                return res(1, "", "Count", 1, "Item", itemJson(hit.get(0), code, 0));
            }
            case "c2bsearchresult":
            case "c2csearchresult": {
                String kind = q.method.substring(0, 3);
                if (hit.size() != 1) return res(0, hit.isEmpty() ? NOT_FOUND : many, "Count", hit.size(),
                        "ReturnUrl", hit.isEmpty() ? null : SHOP + "/m/" + kind + "/" + kind + "_search.aspx?KeyWord=" + code);
                Item i = hit.get(0);
                if (kind.equals("c2c"))
                    return res(1, "", "Count", 1, "Item", itemJson(i, code, 0), "ReturnUrl", SHOP + "/m/c2c/c2c_register.aspx?ItemId=" + i.itemId);
                LinkedHashMap<Integer, Item> basket = baskets.computeIfAbsent(basketKey(q), k -> new LinkedHashMap<>());
                int pk = 0;
                for (Map.Entry<Integer, Item> e : basket.entrySet()) if (e.getValue() == i) pk = e.getKey();
                if (!i.buyback) return res(0, "[" + i.title + "]은 매입 불가 상품입니다.", "Count", 1, "Item", itemJson(i, code, 0));
                if (pk == 0 && basket.size() >= seed.getAsJsonObject("buyback").get("maxBasket").getAsInt())
                    return res(0, "매입 장바구니가 가득 찼습니다.", "Count", 1, "Item", itemJson(i, code, 0));
                if (pk == 0) basket.put(pk = ++pkSeq, i);
                return res(1, "", "Count", 1, "PkId", pk, "Item", itemJson(i, code, pk),
                        "ReturnUrl", SHOP + "/m/c2b/c2b_sales.aspx?partner=android&uuid=" + uuid);
            }
            case "scanhistorydelete": {
                Map<Integer, Item> h = history.get(uuid);
                return h != null && h.remove(num(q.p("ItemId"))) != null ? res(1, "") : res(0, NO_ENTRY);
            }
            case "c2bsearchdelete": {
                Map<Integer, Item> b = baskets.get(basketKey(q)), byDevice = baskets.get("u:" + uuid);
                int pk = num(q.p("PkId"));
                return (b != null && b.remove(pk) != null) || (byDevice != null && byDevice.remove(pk) != null) ? res(1, "") : res(0, NO_ENTRY);
            }
        }
        return res(0, UNKNOWN + q.method);
    }

    // ---- in-app orders

    private Object iap(Req q) {
        if (q.method.equals("log")) return res(q.p("Operation").isEmpty() ? 0 : 1, ""); // purchase log lines are only acknowledged
        User u = auth(q);
        if (u == null) return res(-1, BAD_LOGIN);
        String pt = q.p("purchaseToken");
        Order o = null;
        for (Order each : orders) if (each.purchaseToken.equals(pt)) o = each;
        if (o != null && o.custkey != u.custkey) return res(0, NO_ORDER);
        switch (q.method) {
            case "check":
                return o == null ? res(0, NO_ORDER) : res(1, "", "Pay", m("PayId", orders.indexOf(o) + 1, "ProductId", o.productId,
                        "PurchaseState", o.cancelled ? 1 : 0, "PurchaseStateDesc", o.cancelled ? "취소" : "구매", "GoogleOrderId", o.no,
                        "RefundState", o.cancelled ? 1 : 0, "PayAmount", o.price));
            case "create": {
                JsonObject product = null;
                for (JsonElement e : seed.getAsJsonArray("products"))
                    if (str(e.getAsJsonObject(), "sku").equals(q.p("productId"))) product = e.getAsJsonObject();
                if (product == null) return res(0, "판매하지 않는 상품입니다.");
                if (pt.isEmpty()) return res(0, "결제 정보가 없습니다.");
                if (o != null || cancelledPurchases.contains(pt)) return res(103, "이미 처리된 결제입니다.");
                o = new Order();
                o.no = String.format("IAP%06d", orders.size() + 1);
                o.purchaseToken = pt;
                o.custkey = u.custkey;
                o.productId = product.get("sku").getAsInt();
                o.price = product.get("price").getAsInt();
                orders.add(o);
                String back = q.p("returnUrl").isEmpty() ? SHOP + "/m/order/iap_complete.aspx" : q.p("returnUrl");
                return res(1, "", "OrderNo", o.no, "ReturnSuccessUrl", back + (back.contains("?") ? "&" : "?") + "OrderNo=" + o.no);
            }
            case "cancel":
                if (o != null) o.cancelled = true;
                cancelledPurchases.add(pt);
                return res(1, "");
        }
        return res(0, UNKNOWN + q.method);
    }

    // ---- Naver profile (openapi /v1/nid/me)

    private Object naverProfile(Req q) {
        String auth = q.x.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        if (token.isEmpty()) {
            q.status = 401;
            return m("resultcode", "024", "message", "Authentication failed");
        }
        // Naver's API answers 401 to an unknown or expired token; here any non-empty token is
        // accepted and bound to an account.
        Sns a = snsBind("naver", token);
        // Naver's id stays fixed for a member; this one is the identity hash of the bound account
        // object, so it changes between server runs.
        return m("resultcode", "00", "message", "success", "response", m("id", Integer.toHexString(System.identityHashCode(a)), "email", a.email, "name", a.name));
    }

    // ---- web pages the WebView loads

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    /** Items linked to their product pages; rate > 0 adds the buyback price. */
    private static String itemList(Collection<Item> list, int rate) {
        StringBuilder s = new StringBuilder(list.isEmpty() ? "<p>" + NOT_FOUND + "</p>" : "<ul>");
        for (Item i : list)
            s.append("<li><a href=\"" + SHOP + "/m/mproduct.aspx?ItemId=").append(i.itemId).append("\">").append(esc(i.title)).append("</a> ")
                    .append(esc(i.author)).append(rate > 0 ? " " + i.price * rate / 100 + "원" : "").append("</li>");
        return s.append(list.isEmpty() ? "" : "</ul>").toString();
    }

    private User webUser(Req q) {
        Integer c = sessions.get(q.cookie("AladdinLogin"));
        return c == null ? null : user(c);
    }

    private Object page(Req q) {
        User u = webUser(q);
        String query = q.x.getRequestURI().getRawQuery();
        return html(q.path, "<p>" + esc(q.path + (query == null ? "" : "?" + query)) + "</p><p>" + (u != null ? "로그인: " + esc(u.name) : "로그인 안 됨") + "</p>");
    }

    private Object basketPage(Req q) {
        User u = webUser(q);
        Map<Integer, Item> b = baskets.getOrDefault(u != null ? "c:" + u.custkey : "u:" + q.p("uuid"), new LinkedHashMap<>());
        return html("매입 장바구니", itemList(b.values(), seed.getAsJsonObject("buyback").get("rate").getAsInt()));
    }

    private Object productPage(Req q) {
        Item i = byId(q.p("ItemId"));
        return i == null ? html("상품 없음", "<p>" + NOT_FOUND + "</p>")
                : html(i.title, "<p>" + esc(i.author) + "</p><p>" + i.price + "원</p><img src=\"" + esc((String) itemJson(i, null, 0).get("Cover")) + "\">");
    }

    /** A plain solid placeholder whose colour follows the path, so different images tell apart. */
    private static byte[] image(String path) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(40, 58, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
