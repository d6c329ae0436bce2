// A stand-in for the SDK's server, answering from memory, for tests and tries (a game's server is not rebuilt).
// Alone: java stubs/server/mrserver/SdkServer.java [port]
package mrserver;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.security.*;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SdkServer implements HttpHandler {
    private static final Map<String, Map<String, Object>> APPS = new HashMap<>();
    private static final Map<String, Acc> UIDS = new HashMap<>(), NAMES = new HashMap<>(), PHONES = new HashMap<>();
    private static final Map<String, String> TOKENS = new HashMap<>(), GUESTS = new HashMap<>(), TP = new HashMap<>(),
            CODES = new HashMap<>();
    private static final Map<String, Long> SENT = new HashMap<>();
    private static final Map<String, String[]> REAL = new HashMap<>();
    private static final Map<String, List<Map<String, Object>>> GIFTS = new HashMap<>();
    private static final Set<String> READ = new HashSet<>(), PAID = new HashSet<>();
    private static final Random RND = new SecureRandom();
    private final HttpServer mServer;

    static {
        reset();
    }

    private static class Acc {
        String uid, username, password, phone;
    }

    private static class Err extends RuntimeException {
        final int code;

        Err(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private SdkServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    public static SdkServer start(int port) {
        try {
            return new SdkServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).base());
    }

    public static synchronized String code(String phone) {
        return CODES.get(phone);
    }

    public static synchronized void setPaid(String orderId) {
        PAID.add(orderId);
    }

    /** An app's config values, its "key", "pay_status" and "notice". */
    public static synchronized void set(String appId, String key, Object value) {
        if (!APPS.containsKey(appId)) APPS.put(appId, new LinkedHashMap<String, Object>());
        APPS.get(appId).put(key, value);
    }

    public static synchronized void reset() {
        for (Map<?, ?> m : List.of(APPS, UIDS, NAMES, PHONES, TOKENS, GUESTS, TP, CODES, SENT, REAL, GIFTS)) m.clear();
        READ.clear();
        PAID.clear();
        APPS.put("1001", map("key", "mrgame_key_1001", "float_open", 1, "float_icon", "", "user_center", 1,
                "gifts", 1, "qq_vip", 0, "login_open", 1, "pay_status", 0, "notice", ""));
    }

    private String base() {
        return "http://127.0.0.1:" + port();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
        String path = p.remove("ct") + "/" + p.remove("ac"), out;
        p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
        String sign = p.remove("sign");
        boolean page = path.matches("pay/page|pay/result|vip/page"), html = page || path.equals("extend/notice");
        synchronized (SdkServer.class) {
            Map<String, Object> app = APPS.get(p.get("appid"));
            String key = app == null ? "" : "" + app.get("key");
            try {
                check(page || app != null, 101, "应用不存在");
                check(page || sign(p, key).equals(sign), 100, "签名错误");
                String data = html ? page(path, p, app) : answer(path, p, app, key);
                out = html ? data : obj("code", 0, "msg", "ok", "data", data, "sign", md5(data + key));
            } catch (Err e) {
                out = html ? "" : obj("code", e.code, "msg", e.getMessage(), "data", "{}", "sign", "");
            }
        }
        byte[] b = out.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private String answer(String path, Map<String, String> p, Map<String, Object> app, String key) {
        String uid = v(p, "uid"), phone = v(p, "phone"), pwd = v(p, "password"), name = v(p, "username");
        Acc a = UIDS.get(uid);
        switch (path) {
            case "init/config":
                Map<String, Object> config = new LinkedHashMap<>(app);
                config.keySet().removeAll(List.of("key", "pay_status", "notice"));
                return json(config);
            case "user/register":
                check(name.matches("[A-Za-z0-9]{4,16}"), 110, "用户名格式错误");
                checkPwd(pwd);
                check(!NAMES.containsKey(name), 103, "账号已存在");
                return obj("uid", newAcc(name, pwd, "").uid, "username", name);
            case "user/login":
                a = NAMES.containsKey(name) ? NAMES.get(name) : PHONES.get(name);
                check(a != null && !pwd.isEmpty() && pwd.equals(a.password), 104, "账号或密码错误");
                return login(a, key);
            case "user/token_login":
                a = UIDS.get(TOKENS.get(v(p, "token")));
                check(a != null, 106, "登录已失效");
                return login(a, key);
            case "user/guest":
                if (!GUESTS.containsKey(v(p, "device"))) GUESTS.put(v(p, "device"), newAcc("", "", "").uid);
                return login(UIDS.get(GUESTS.get(v(p, "device"))), key);
            case "user/code":
                long now = System.currentTimeMillis();
                check(phone.matches("1[3-9]\\d{9}"), 102, "手机号格式错误");
                check(now - SENT.getOrDefault(phone, 0L) >= 30000, 121, "验证码发送过于频繁");
                SENT.put(phone, now);
                CODES.put(phone, String.format("%06d", RND.nextInt(1000000)));
                System.out.println("code for " + phone + ": " + CODES.get(phone));
                return "{}";
            case "user/phone_register":
                checkCode(p);
                checkPwd(pwd);
                check(!PHONES.containsKey(phone) && !NAMES.containsKey(phone), 103, "账号已存在");
                return obj("uid", newAcc(phone, pwd, phone).uid, "username", phone);
            case "user/reset_password":
                checkCode(p);
                checkPwd(pwd);
                phoneAcc(phone).password = pwd;
                return "{}";
            case "user/phone_login":
                checkCode(p);
                return login(phoneAcc(phone), key);
            case "user/bind":
                check(a != null && uid.equals(TOKENS.get(v(p, "token"))), 106, "登录已失效");
                checkCode(p);
                check(!PHONES.containsKey(phone) || PHONES.get(phone) == a, 113, "该手机号已绑定其他账号");
                if (!pwd.isEmpty()) {
                    checkPwd(pwd);
                    if (a.username.isEmpty()) {
                        check(!NAMES.containsKey(phone), 103, "账号已存在");
                        NAMES.put(a.username = phone, a);
                    }
                    a.password = pwd;
                }
                PHONES.remove(a.phone);
                PHONES.put(a.phone = phone, a);
                return obj("uid", uid, "username", a.username, "phone", phone);
            case "user/detail":
                a = NAMES.get(name);
                check(a != null, 104, "账号不存在");
                return obj("uid", a.uid, "username", name, "phone", a.phone);
            case "user/bound_phone":
                return obj("phone", a == null ? "" : a.phone);
            case "user/query_uid":
                String tp = v(p, "tp_platform") + "/" + v(p, "tp_token");
                check(!v(p, "tp_token").isEmpty(), 106, "登录已失效");
                if (!TP.containsKey(tp)) TP.put(tp, newAcc("", "", "").uid);
                return obj("uid", TP.get(tp));
            case "realname/query":
                String[] r = REAL.getOrDefault(uid, new String[]{"", ""});
                return obj("status", r[0].isEmpty() ? 0 : 1, "name", r[0], "idcard", r[1]);
            case "realname/submit":
                String real = v(p, "name").trim(), id = v(p, "idcard").trim().toUpperCase();
                check(!real.isEmpty(), 109, "姓名不能为空");
                check(idCardOk(id), 108, "身份证号格式错误");
                REAL.put(uid, new String[]{real, id});
                return obj("name", real, "idcard", id);
            case "role/report":
                return "{}";
            case "gift/list":
                return obj("new_gifts", READ.contains(uid) ? 0 : 1, "list", gifts(uid));
            case "gift/read":
                READ.add(uid);
                return "{}";
            case "gift/take":
                for (Map<String, Object> g : gifts(uid)) if (g.get("id").equals(v(p, "id"))) g.put("status", "1");
                return "{}";
            case "vip/open":
                return obj("url", base() + "/sdk/?ct=vip&ac=page&uid=" + URLEncoder.encode(uid, UTF_8));
            case "pay/status":
                return obj("status", app.get("pay_status"));
            default:
                throw new Err(404, "接口不存在");
        }
    }

    private String page(String path, Map<String, String> p, Map<String, Object> app) {
        String id = v(p, "order_id"), body = "<p>VIP " + h(v(p, "uid")) + "</p>";
        if (path.equals("extend/notice")) return Objects.toString(app.get("notice"), "");
        if (path.equals("pay/result")) body = "<p id=\"status\">" + h(v(p, "status")) + "</p><p>" + h(id) + "</p>";
        if (path.equals("pay/page")) {
            String url = base() + "/sdk/?ct=pay&ac=result&order_id=" + URLEncoder.encode(id, UTF_8) + "&status="
                    + (PAID.contains(id) ? "success" : "fail");
            body = "<p>订单 " + h(id) + "</p><p>金额 " + h(v(p, "amount")) + "</p><p>商品 " + h(v(p, "product_name"))
                    + "</p><a id=\"result\" href=\"" + url + "\">完成支付</a><script>location.href = '" + url
                    + "';</script>";
        }
        return "<html><body>" + body + "</body></html>";
    }

    private static String h(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String login(Acc a, String key) {
        String token = md5("" + RND.nextLong()), time = "" + System.currentTimeMillis() / 1000;
        TOKENS.put(token, a.uid);
        return obj("uid", a.uid, "username", a.username, "phone", a.phone, "token", token, "time", time,
                "vsign", md5(a.uid + time + key));
    }

    private static Acc newAcc(String name, String pwd, String phone) {
        Acc a = new Acc();
        a.uid = "" + (10001 + UIDS.size());
        a.username = name;
        a.password = pwd;
        a.phone = phone;
        UIDS.put(a.uid, a);
        if (!name.isEmpty()) NAMES.put(name, a);
        if (!phone.isEmpty()) PHONES.put(phone, a);
        return a;
    }

    private static Acc phoneAcc(String phone) {
        check(PHONES.containsKey(phone), 107, "该手机号未注册");
        return PHONES.get(phone);
    }

    private static void checkPwd(String pwd) {
        check(pwd.matches("\\w{6,20}"), 105, "密码格式错误");
    }

    private static void checkCode(Map<String, String> p) {
        check(v(p, "code").equals(CODES.get(v(p, "phone"))), 1001, "验证码错误");
    }

    private static void check(boolean ok, int code, String msg) {
        if (!ok) throw new Err(code, msg);
    }

    /** GB 11643: weights 2^(17-i) mod 11. */
    static boolean idCardOk(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        return id.charAt(17) == "10X98765432".charAt(sum % 11);
    }

    private static List<Map<String, Object>> gifts(String uid) {
        if (!GIFTS.containsKey(uid)) GIFTS.put(uid, new ArrayList<Map<String, Object>>());
        List<Map<String, Object>> list = GIFTS.get(uid);
        long now = System.currentTimeMillis() / 1000;
        for (int i = list.size() + 1; i <= 3; i++) {
            list.add(map("id", "" + i, "name", "礼包" + i, "title", "礼包" + i,
                    "cdk", md5(uid + i).substring(20).toUpperCase(), "detail", "金币x" + i * 100,
                    "start_time", now - 86400, "end_time", now + 30 * 86400, "status", i == 2 ? "1" : "0"));
        }
        return list;
    }

    private static String sign(Map<String, String> p, String key) {
        StringJoiner j = new StringJoiner("&");
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) j.add(e.getKey() + "=" + e.getValue());
        return md5(j + key);
    }

    private static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s == null ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
        return m;
    }

    private static String v(Map<String, String> p, String k) {
        return Objects.toString(p.get(k), "");
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String obj(Object... kv) {
        return json(map(kv));
    }

    @SuppressWarnings("unchecked")
    private static String json(Map<String, Object> m) {
        StringJoiner j = new StringJoiner(",", "{", "}");
        for (Map.Entry<String, Object> e : m.entrySet()) {
            Object v = e.getValue();
            StringJoiner a = new StringJoiner(",", "[", "]");
            if (v instanceof List) for (Object o : (List<?>) v) a.add(json((Map<String, Object>) o));
            j.add(q(e.getKey()) + ":" + (v instanceof List ? a : v instanceof Number ? v : q(v)));
        }
        return j.toString();
    }

    private static String q(Object o) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : ("" + o).toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : "" + c);
        }
        return b.append('"').toString();
    }
}
