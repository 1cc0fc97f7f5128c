// Stand-in for the app's API server, written from the app's callers: the in-memory store and the
// work behind each endpoint. ApiServer does the HTTP side and calls handle() under this store's lock.
package com.valtavo.windmill.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.paymentwall.wechatadapter.utils.MD5;
import com.valtavo.windmill.util.XxteaCipher;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class Store {
    /** One HTTP answer: status, content type and body. */
    record Reply(int status, String type, byte[] body) {
        static Reply json(Object value) {
            return new Reply(200, "application/json; charset=utf-8", JSON.toJSONString(value).getBytes(StandardCharsets.UTF_8));
        }
        static Reply text(String text) {
            return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
        static final Reply NOT_FOUND = new Reply(404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    /** Thrown by a handler to answer {"err":code,"data":message}. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Refused(int code, String message) { super(message, null, false, false); this.code = code; }
    }

    static final class User {
        String email, password, inviteCode;
        long expireTime, appCheckIn, extCheckIn;
        int integral;
    }

    private static final long DAY = 86_400_000L;
    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");
    private static final String NODE_KEY = MD5.getInstance().getMD5("com.valtavo.windmill.activity.X");
    private static final String AUTH_KEY = "_WM_AUTH__KEY_2019_";
    private static final String LAN = "0.0.0.0/8\n10.0.0.0/8\n100.64.0.0/10\n127.0.0.0/8\n169.254.0.0/16\n"
            + "172.16.0.0/12\n192.168.0.0/16\n224.0.0.0/4\n";
    private static final String CHINA_RANGES = "1.0.1.0/24\n1.0.2.0/23\n114.114.114.0/24\n223.5.5.0/24\n(^|\\.)cn$\n";

    private final String baseUrl;
    private final JSONObject settings;
    private final JSONArray nodes, goods, payments, notices;
    private final Map<String, User> users = new LinkedHashMap<>();   // by email
    private final Map<String, User> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private String latestVersion;
    private boolean forced;
    private double minVersion;

    Store(JSONObject seed, String baseUrl) {
        this.baseUrl = baseUrl;
        settings = seed.getJSONObject("settings");
        nodes = seed.getJSONArray("nodes");
        goods = seed.getJSONArray("goods");
        payments = seed.getJSONArray("payments");
        notices = seed.getJSONArray("notices");
        latestVersion = seed.getString("latestVersion");
        minVersion = seed.getDoubleValue("minVersion");
        JSONArray seedUsers = seed.getJSONArray("users");
        for (int i = 0; seedUsers != null && i < seedUsers.size(); i++) {
            JSONObject u = seedUsers.getJSONObject(i);
            User user = new User();
            user.email = u.getString("email");
            user.password = u.getString("password");
            user.inviteCode = u.containsKey("inviteCode") ? u.getString("inviteCode") : newInviteCode();
            user.expireTime = u.getLongValue("expireTime");
            user.appCheckIn = u.getLongValue("appCheckIn");
            user.extCheckIn = u.getLongValue("extCheckIn");
            user.integral = u.getIntValue("integral");
            users.put(user.email, user);
        }
    }

    synchronized void setOpenPay(boolean open) { settings.put("openPay", open); }

    synchronized void setMinVersion(double version) { minVersion = version; }

    synchronized void setLatestVersion(String version, boolean forced) {
        latestVersion = version;
        this.forced = forced;
    }

    /** Answers one request; method and path are as received, params hold query and form fields. */
    synchronized Reply handle(String method, String path, Map<String, String> p) {
        try {
            switch (method + " " + path) {
                case "GET /favicon.ico": return mirrorConfig();
                case "GET /api/checkVersion": return ok(checkVersion(p.getOrDefault("version", "")));
                case "GET /bypass-lan.acl": return Reply.text("[proxy_all]\n\n[bypass_list]\n" + LAN);
                case "GET /bypass-lan-china.acl": return Reply.text("[proxy_all]\n\n[bypass_list]\n" + LAN + CHINA_RANGES);
                case "POST /api/register": return ok(register(p));
                case "POST /api/login": return ok(login(p));
                case "POST /api/loadConf": return ok(config());
                case "POST /api/getUserInfo": return ok(userJson(user(p), p.get("token")));
                case "POST /api/modifyPwd": return ok(modifyPwd(user(p), p));
                case "POST /api/checkin": return ok(checkin(user(p), p.get("token")));
                case "POST /api/exchange": return ok(exchange(user(p), p));
                case "POST /api/getNotices": user(p); return ok(notices);
                case "POST /api/getGoodsList": user(p); return ok(goods);
                case "POST /api/getPaymentList": user(p); return ok(payments);
                case "POST /api/getAndNodeList": return ok(nodeList(user(p)));
                case "POST /api/connect": return ok(connect(user(p), p.get("nid")));
                default: return Reply.NOT_FOUND;
            }
        } catch (Refused r) {
            return Reply.json(obj("err", r.code, "data", r.getMessage()));
        }
    }

    private Reply mirrorConfig() {
        String json = JSON.toJSONString(obj("and_min_ver", minVersion,
                "key", obj("app_api", baseUrl, "web_site", baseUrl, "web_api", baseUrl, "ext_api", baseUrl)));
        String reversed = new StringBuilder(json).reverse().toString();
        String encoded = Base64.getEncoder().encodeToString(reversed.getBytes(StandardCharsets.UTF_8));
        return Reply.text(new StringBuilder(encoded).reverse() + "###" + System.currentTimeMillis());
    }

    private Object checkVersion(String clientVersion) {
        if (compareVersions(latestVersion, clientVersion) > 0) {
            return obj("type", forced ? 1 : 2, "url", baseUrl + "download/windmill-" + latestVersion + ".apk", "ver", latestVersion);
        }
        return obj("type", 0, "url", "", "ver", latestVersion);
    }

    private Object register(Map<String, String> p) {
        String email = p.getOrDefault("userEmail", "").trim(), password = p.getOrDefault("password", "");
        if (email.isEmpty() || password.isEmpty()) throw refuse("Please enter an email and a password");
        if (users.containsKey(email)) throw refuse("This email is already registered");
        if (!password.equals(p.get("password2"))) throw refuse("The two passwords do not match");
        User user = new User();   // the inviter's code (p "code") is accepted and not rewarded here
        user.email = email;
        user.password = password;
        user.inviteCode = newInviteCode();
        user.expireTime = System.currentTimeMillis();
        users.put(email, user);
        return "Registration succeeded, please sign in";
    }

    private Object login(Map<String, String> p) {
        User user = users.get(p.getOrDefault("userEmail", "").trim());
        if (user == null || !user.password.equals(p.get("password"))) throw refuse("Wrong email or password");
        return userJson(user, newToken(user));
    }

    private Object config() {
        return obj("exchange", settings.getIntValue("exchange"), "freeMins", settings.getIntValue("freeMins"),
                "bestGoods", settings.getString("bestGoods"), "openPay", settings.getBooleanValue("openPay"),
                "appFree", settings.getBooleanValue("appFree"));
    }

    private Object modifyPwd(User user, Map<String, String> p) {
        if (!user.password.equals(p.get("oldPwd"))) throw refuse("The old password is wrong");
        String newPwd = p.getOrDefault("newPwd", "");
        if (newPwd.isEmpty() || !newPwd.equals(p.get("newPwd2"))) throw refuse("The two new passwords do not match");
        user.password = newPwd;
        tokens.values().removeIf(u -> u == user);
        return newToken(user);
    }

    private Object checkin(User user, String token) {
        long now = System.currentTimeMillis();
        if (user.appCheckIn != 0 && day(user.appCheckIn).equals(day(now))) throw refuse("You have already checked in today");
        user.appCheckIn = now;
        user.integral += settings.getIntValue("checkinPoints");
        return userJson(user, token);
    }

    private Object exchange(User user, Map<String, String> p) {
        int days;
        try {
            days = Integer.parseInt(p.getOrDefault("exchangeDays", "").trim());
        } catch (NumberFormatException e) {
            days = 0;
        }
        if (days < 1 || days > 100) throw refuse("Please enter between 1 and 100 days");
        int cost = settings.getIntValue("exchange") * days;
        if (cost > user.integral) throw refuse("Not enough points");
        user.integral -= cost;
        user.expireTime = Math.max(user.expireTime, System.currentTimeMillis()) + days * DAY;
        return userJson(user, p.get("token"));
    }

    private Object nodeList(User user) {
        boolean expired = user.expireTime < System.currentTimeMillis();
        JSONArray list = new JSONArray();
        for (int i = 0; i < nodes.size(); i++) {
            JSONObject node = new JSONObject(new LinkedHashMap<>(nodes.getJSONObject(i)));
            if (node.getBooleanValue("type") && expired) node.put("nodeAddress", "");
            list.add(node);
        }
        return encrypt(list.toJSONString(), NODE_KEY);
    }

    private Object connect(User user, String nid) {
        JSONObject node = null;
        for (int i = 0; i < nodes.size() && node == null; i++) {
            if (nodes.getJSONObject(i).getString("nodeId").equals(nid)) node = nodes.getJSONObject(i);
        }
        if (node == null) throw refuse("No such server");
        if (node.getString("nodeAddress") == null || node.getString("nodeAddress").isEmpty()) throw refuse("This server is offline");
        long now = System.currentTimeMillis();
        boolean free = settings.getBooleanValue("appFree"), expired = user.expireTime < now;
        if (node.getBooleanValue("type") && expired && !free) throw refuse("Your VIP time has run out");
        if (!node.getBooleanValue("type") && expired && !free
                && user.appCheckIn + settings.getLongValue("freeMins") * 60_000L < now) throw refuse("Your free time is used up");
        return encrypt(String.valueOf(System.currentTimeMillis()), AUTH_KEY);
    }

    // --- helpers ---

    private User user(Map<String, String> p) {
        User user = tokens.get(p.getOrDefault("token", ""));
        if (user == null) throw new Refused(911, "Your sign-in has expired");
        return user;
    }

    private static Object userJson(User u, String token) {
        return obj("userEmail", u.email, "expireTime", u.expireTime, "inviteCode", u.inviteCode, "extCheckIn", u.extCheckIn,
                "appCheckIn", u.appCheckIn, "integral", u.integral, "now", System.currentTimeMillis(), "token", token);
    }

    private String newToken(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    private String newInviteCode() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) code.append(chars.charAt(random.nextInt(chars.length())));
            if (users.values().stream().noneMatch(u -> u.inviteCode.contentEquals(code))) return code.toString();
        }
    }

    private static Object day(long ms) { return Instant.ofEpochMilli(ms).atZone(CHINA).toLocalDate(); }

    private static Refused refuse(String message) { return new Refused(1, message); }

    private static Reply ok(Object data) { return Reply.json(obj("err", 0, "data", data)); }

    /** Ordered JSON object from alternating keys and values. */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static String encrypt(String text, String key) {
        byte[] sealed = XxteaCipher.encryptBytes(text.getBytes(StandardCharsets.UTF_8), key.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(sealed);
    }

    /** Numeric comparison part by part ("1.10" > "1.9"); a missing or non-numeric part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(part(x, i), part(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

}
