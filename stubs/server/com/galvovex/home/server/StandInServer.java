// Stand-in for the app's own server, for tests: accounts, codes, profiles, friends, groups, rooms,
// music state, update info, online config and the avatar upload endpoint, kept in memory and
// answered from what the requests did. Errors are JSON {"error", "error_description"} bodies.
package com.galvovex.home.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {

    private static final long TOKEN_SECONDS = 30L * 24 * 3600;
    private static final String BUCKET = "demoapp";
    private static final int UPDATE_VERSION_CODE = 2;
    private static final String UPDATE_VERSION_NAME = "1.1";
    private static final String UPDATE_CONTENT = "新版本 " + UPDATE_VERSION_NAME;
    private static final String UPDATE_FILE = "demoapp-" + UPDATE_VERSION_CODE + ".apk";
    private static final long UPDATE_POPUP_MILLIS = 24L * 3600 * 1000;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final String accessKey = randomHex(10);
    private final String secretKey = randomHex(20);

    private final Map<String, User> users = new LinkedHashMap<>();
    /** access token -> user id */
    private final Map<String, String> tokens = new HashMap<>();
    /** phone or email -> last code sent to it */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    /** ids of the users who asked for the hall */
    private final Set<String> hall = new LinkedHashSet<>();
    /** stored uploads and the update package, by key */
    private final Map<String, byte[]> files = new HashMap<>();

    private HttpServer http;
    private ExecutorService executor;

    private static final class User {
        String id;
        String email;
        String phone;
        String password;
        String nickname;
        String avator;
        String area;
        String sign;
        String wb;
        String tieba;
        Integer sex;
        Long birth;
        long join;
        String singer;
        String song;
        int rate;
        String imSecret;
        final Set<String> friends = new LinkedHashSet<>();
    }

    private static final class Room {
        String id;
        String title;
        String type;
        String user;
        long createtime;
    }

    private static final class ApiError extends Exception {
        final int status;
        final String error;

        ApiError(int status, String error, String description) {
            super(description);
            this.status = status;
            this.error = error;
        }
    }

    /** One parsed request. */
    private static final class Req {
        String method;
        String path;
        String host;
        Map<String, String> query = new HashMap<>();
        Map<String, String> form = new LinkedHashMap<>();
        Map<String, byte[]> fileParts = new HashMap<>();
        User caller;
    }

    private static final class Answer {
        final int status;
        final String contentType;
        final byte[] body;

        Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    public StandInServer() {
        files.put(UPDATE_FILE, ("demoapp update " + UPDATE_VERSION_NAME).getBytes(StandardCharsets.UTF_8));
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    // ---- accessors for tests ----

    /** The last code sent to this phone number or email address (SMS or email), or null. */
    public synchronized String lastCode(String account) {
        return codes.get(account);
    }

    /** Registers an email account directly and returns its user id. */
    public synchronized String addUser(String email, String password, String nickname) {
        return createUser(email, null, password, nickname).id;
    }

    /** The id of the account with this email or phone, or null. */
    public synchronized String userId(String account) {
        User u = findAccount(account);
        return u == null ? null : u.id;
    }

    /** Makes the user play a song (singer and song), or stop when singer is null. */
    public synchronized void play(String userId, String singer, String song) {
        User u = users.get(userId);
        u.singer = singer;
        u.song = singer == null ? null : song;
    }

    /** Rates the user once, as another user would, and returns the new rate. */
    public synchronized int rate(String userId) {
        return ++users.get(userId).rate;
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                Req req = parse(ex, body);
                answer = route(req);
            }
        } catch (ApiError e) {
            answer = json(e.status, map("error", e.error, "error_description", e.getMessage()));
        } catch (RuntimeException e) {
            answer = json(500, map("error", "server_error", "error_description", String.valueOf(e)));
        }
        if ("/upload".equals(ex.getRequestURI().getPath())) {
            ex.getResponseHeaders().set("X-Reqid", randomHex(8));
        }
        ex.getResponseHeaders().set("Content-Type", answer.contentType);
        ex.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer.body);
        }
    }

    private Req parse(HttpExchange ex, byte[] body) throws ApiError {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        req.host = ex.getRequestHeaders().getFirst("Host");
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), req.query);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(type, body, req);
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), req.form);
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            String id = tokens.get(auth.substring("Bearer ".length()).trim());
            req.caller = id == null ? null : users.get(id);
        }
        return req;
    }

    private Answer route(Req req) throws ApiError {
        String m = req.method;
        String p = req.path;
        if (m.equals("POST") && p.equals("/oauth/token")) return login(req);
        if (m.equals("POST") && p.equals("/register/email")) return registerEmail(req);
        if (m.equals("POST") && p.equals("/register/phone")) return registerPhone(req);
        if (m.equals("POST") && p.equals("/codes/email")) return emailCode(req);
        if (m.equals("POST") && p.equals("/sms/code")) return smsCode(req);
        if (m.equals("POST") && p.equals("/password/phone")) return resetPassword(req, "phone");
        if (m.equals("POST") && p.equals("/password/email")) return resetPassword(req, "email");
        if (m.equals("GET") && p.equals("/user")) return json(200, userJson(signedIn(req), null, true));
        if (m.equals("POST") && p.equals("/user")) return updateProfile(req);
        if (m.equals("GET") && p.startsWith("/users/")) return otherUser(req, p.substring("/users/".length()));
        if (m.equals("GET") && p.equals("/upload/token")) return uploadToken(req);
        if (m.equals("POST") && p.equals("/upload")) return upload(req);
        if (m.equals("GET") && p.startsWith("/files/")) return file(p.substring("/files/".length()));
        if (m.equals("GET") && p.equals("/update")) return update(req);
        if (m.equals("GET") && p.equals("/config")) return config();
        if (m.equals("GET") && p.equals("/rooms")) return roomList(req);
        if (m.equals("POST") && p.equals("/rooms")) return createRoom(req);
        if (m.equals("GET") && p.startsWith("/rooms/")) return room(p.substring("/rooms/".length()));
        if (m.equals("GET") && p.equals("/groups/users")) return groupUsers(req);
        if (m.equals("GET") && p.equals("/friends")) return friendList(req);
        if (m.equals("POST") && p.equals("/friends")) return addFriend(req);
        if (m.equals("POST") && p.equals("/friends/delete")) return deleteFriend(req);
        if (m.equals("GET") && p.equals("/friends/search")) return searchFriends(req);
        if (m.equals("POST") && p.equals("/music/state")) return musicState(req);
        if (m.equals("POST") && p.equals("/music/rate")) return musicRate(req);
        throw new ApiError(404, "not_found", "接口不存在");
    }

    // ---- accounts ----

    private Answer login(Req req) throws ApiError {
        if (!"password".equals(req.form.get("grant_type"))) {
            throw new ApiError(400, "unsupported_grant_type", "不支持的登录方式");
        }
        User u = findAccount(req.form.get("username"));
        if (u == null || !u.password.equals(req.form.get("password"))) {
            throw new ApiError(400, "invalid_grant", "用户名或密码错误");
        }
        String token = randomHex(16);
        tokens.put(token, u.id);
        return json(200, map("access_token", token, "token_type", "Bearer", "expires_in", TOKEN_SECONDS));
    }

    private Answer registerEmail(Req req) throws ApiError {
        String email = required(req, "email");
        String password = required(req, "password");
        String nickname = required(req, "nickname");
        if (findAccount(email) != null) {
            throw new ApiError(400, "account_exists", "该邮箱已注册");
        }
        return json(200, userJson(createUser(email, null, password, nickname), null, true));
    }

    private Answer registerPhone(Req req) throws ApiError {
        String phone = required(req, "phone");
        String password = required(req, "password");
        String nickname = required(req, "nickname");
        checkCode(phone, required(req, "code"));
        if (findAccount(phone) != null) {
            throw new ApiError(400, "account_exists", "该手机号已注册");
        }
        codes.remove(phone);
        return json(200, userJson(createUser(null, phone, password, nickname), null, true));
    }

    private Answer emailCode(Req req) throws ApiError {
        String email = required(req, "email");
        if (findAccount(email) == null) {
            throw new ApiError(404, "user_not_found", "该邮箱未注册");
        }
        codes.put(email, newCode());
        return json(200, map("email", email));
    }

    private Answer smsCode(Req req) throws ApiError {
        String phone = required(req, "phone");
        codes.put(phone, newCode());
        return json(200, map("phone", phone));
    }

    private Answer resetPassword(Req req, String field) throws ApiError {
        String account = required(req, field);
        String password = required(req, "password");
        checkCode(account, required(req, "code"));
        User u = findAccount(account);
        if (u == null) {
            throw new ApiError(404, "user_not_found", "该账号不存在");
        }
        u.password = password;
        codes.remove(account);
        return json(200, userJson(u, null, false));
    }

    // ---- profiles ----

    private Answer otherUser(Req req, String id) throws ApiError {
        User u = users.get(id);
        if (u == null) {
            throw new ApiError(404, "user_not_found", "用户不存在");
        }
        // The caller's own record is answered as GET /user answers it.
        return json(200, userJson(u, req.caller, u == req.caller));
    }

    private Answer updateProfile(Req req) throws ApiError {
        User u = signedIn(req);
        for (Map.Entry<String, String> e : req.form.entrySet()) {
            String v = e.getValue();
            switch (e.getKey()) {
                case "nickname" -> u.nickname = v;
                case "sign" -> u.sign = v;
                case "wb" -> u.wb = v;
                case "tieba" -> u.tieba = v;
                case "area" -> u.area = v;
                case "avator" -> u.avator = v;
                case "sex" -> {
                    if (!v.equals("0") && !v.equals("1")) {
                        throw new ApiError(400, "invalid_request", "性别只能是 0 或 1");
                    }
                    u.sex = Integer.valueOf(v);
                }
                case "birth" -> {
                    try {
                        u.birth = Long.valueOf(v);
                    } catch (NumberFormatException nfe) {
                        throw new ApiError(400, "invalid_request", "生日格式错误");
                    }
                }
                default -> {
                }
            }
        }
        return json(200, userJson(u, null, true));
    }

    // ---- uploads ----

    private Answer uploadToken(Req req) throws ApiError {
        signedIn(req);
        String name = required(req, "name");
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = gson.toJson(map("scope", BUCKET + ":" + name, "deadline", deadline));
        String encodedPolicy = urlSafe(policy.getBytes(StandardCharsets.UTF_8));
        String token = accessKey + ":" + urlSafe(hmacSha1(encodedPolicy)) + ":" + encodedPolicy;
        return json(200, map("token", token));
    }

    private Answer upload(Req req) throws ApiError {
        String token = req.form.get("token");
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !parts[0].equals(accessKey)
                || !parts[1].equals(urlSafe(hmacSha1(parts[2])))) {
            // The error body built from this also carries error_description, which Qiniu's own
            // upload errors do not have, since they answer with only an error field.
            throw new ApiError(401, "bad token", "上传凭证无效");
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> policy = gson.fromJson(
                new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8), Map.class);
        if (((Number) policy.get("deadline")).longValue() < System.currentTimeMillis() / 1000) {
            throw new ApiError(401, "expired token", "上传凭证已过期");
        }
        String scopeKey = ((String) policy.get("scope")).substring(BUCKET.length() + 1);
        String key = req.form.getOrDefault("key", scopeKey);
        if (!key.equals(scopeKey)) {
            throw new ApiError(403, "key doesn't match with scope", "文件名与上传凭证不符");
        }
        byte[] data = req.fileParts.get("file");
        if (data == null) {
            throw new ApiError(400, "file is empty", "没有上传文件");
        }
        files.put(key, data);
        return json(200, map("key", key, "hash", etag(data)));
    }

    private Answer file(String rawKey) throws ApiError {
        String key = URLDecoder.decode(rawKey, StandardCharsets.UTF_8);
        byte[] data = files.get(key);
        if (data == null) {
            throw new ApiError(404, "not_found", "文件不存在");
        }
        String type = URLConnection.guessContentTypeFromName(key);
        return new Answer(200, type == null ? "application/octet-stream" : type, data);
    }

    // ---- update and online config ----

    private Answer update(Req req) {
        return json(200, map("versioncode", UPDATE_VERSION_CODE, "versionname", UPDATE_VERSION_NAME,
                "content", UPDATE_CONTENT, "url", "http://" + req.host + "/files/" + UPDATE_FILE,
                "size", files.get(UPDATE_FILE).length, "duration", UPDATE_POPUP_MILLIS));
    }

    private Answer config() {
        return json(200, map("version", String.valueOf(UPDATE_VERSION_CODE), "version_msg", UPDATE_CONTENT,
                "qaccess", accessKey, "qsecret", secretKey));
    }

    // ---- rooms ----

    private Answer roomList(Req req) throws ApiError {
        User u = signedIn(req);
        List<Object> list = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (r.user.equals(u.id)) {
                // Newest first, as the app stores and shows them.
                list.add(0, roomJson(r));
            }
        }
        return json(200, list);
    }

    private Answer createRoom(Req req) throws ApiError {
        User u = signedIn(req);
        String title = required(req, "title");
        for (Room r : rooms.values()) {
            if (r.user.equals(u.id) && r.title.equals(title)) {
                return json(200, roomJson(r));
            }
        }
        Room r = new Room();
        r.id = randomHex(12);
        r.title = title;
        r.type = req.form.getOrDefault("type", "personal");
        r.user = u.id;
        r.createtime = System.currentTimeMillis();
        rooms.put(r.id, r);
        return json(200, roomJson(r));
    }

    private Answer room(String id) throws ApiError {
        Room r = rooms.get(id);
        if (r == null) {
            throw new ApiError(404, "not_found", "聊天室不存在");
        }
        return json(200, roomJson(r));
    }

    // ---- hall, singer and area groups ----

    /**
     * hall: everyone who asked for the hall; singer: users whose current singer is the name;
     * area: users whose area is the name. The caller joins in each case. Without a name the
     * caller's own singer or area is used.
     */
    private Answer groupUsers(Req req) throws ApiError {
        String type = required(req, "type");
        String name = req.query.get("name");
        User caller = req.caller;
        List<User> members = new ArrayList<>();
        switch (type) {
            case "hall" -> {
                if (caller != null) {
                    hall.add(caller.id);
                }
                for (String id : hall) {
                    members.add(users.get(id));
                }
            }
            case "singer", "area" -> {
                boolean singer = type.equals("singer");
                if (name == null && caller != null) {
                    name = singer ? caller.singer : caller.area;
                }
                if (name != null) {
                    for (User u : users.values()) {
                        if (name.equals(singer ? u.singer : u.area)) {
                            members.add(u);
                        }
                    }
                }
                if (caller != null && !members.contains(caller)) {
                    members.add(caller);
                }
            }
            default -> throw new ApiError(400, "invalid_request", "未知的群组类型");
        }
        List<Object> list = new ArrayList<>();
        for (User u : members) {
            list.add(memberJson(u));
        }
        return json(200, list);
    }

    // ---- friends ----

    private Answer friendList(Req req) throws ApiError {
        User u = signedIn(req);
        List<Object> list = new ArrayList<>();
        for (String id : u.friends) {
            list.add(memberJson(users.get(id)));
        }
        return json(200, list);
    }

    private Answer addFriend(Req req) throws ApiError {
        User u = signedIn(req);
        User friend = existingUser(required(req, "friend"));
        if (friend == u) {
            throw new ApiError(400, "invalid_request", "不能加自己为好友");
        }
        u.friends.add(friend.id);
        return json(200, memberJson(friend));
    }

    private Answer deleteFriend(Req req) throws ApiError {
        User u = signedIn(req);
        User friend = existingUser(required(req, "friend"));
        if (!u.friends.remove(friend.id)) {
            throw new ApiError(400, "invalid_request", "对方不是你的好友");
        }
        return json(200, memberJson(friend));
    }

    private Answer searchFriends(Req req) throws ApiError {
        String keyword = required(req, "keyword").toLowerCase(Locale.ROOT);
        List<Object> results = new ArrayList<>();
        for (User u : users.values()) {
            if (u != req.caller && u.nickname.toLowerCase(Locale.ROOT).contains(keyword)) {
                results.add(map("_id", u.id, "nickname", u.nickname, "avator", u.avator));
            }
        }
        return json(200, map("results", results));
    }

    // ---- music state and rates ----

    private Answer musicState(Req req) throws ApiError {
        User u = signedIn(req);
        String state = required(req, "state");
        if (state.equals("play")) {
            u.singer = req.form.get("singer");
            u.song = req.form.get("song");
        } else if (state.equals("stop")) {
            u.singer = null;
            u.song = null;
        } else {
            throw new ApiError(400, "invalid_request", "未知的播放状态");
        }
        return json(200, map("user", u.id, "rate", u.rate));
    }

    /** Raises the user's rate, unless callers ask for their own state. */
    private Answer musicRate(Req req) throws ApiError {
        User caller = signedIn(req);
        User u = existingUser(required(req, "user"));
        if (u != caller) {
            u.rate++;
        }
        return json(200, map("user", u.id, "rate", u.rate));
    }

    // ---- helpers ----

    private User createUser(String email, String phone, String password, String nickname) {
        User u = new User();
        u.id = randomHex(12);
        u.email = email;
        u.phone = phone;
        u.password = password;
        u.nickname = nickname;
        u.join = System.currentTimeMillis();
        u.imSecret = randomHex(16);
        users.put(u.id, u);
        return u;
    }

    private User findAccount(String account) {
        if (account == null) {
            return null;
        }
        for (User u : users.values()) {
            if (account.equals(u.email) || account.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private User existingUser(String id) throws ApiError {
        User u = users.get(id);
        if (u == null) {
            throw new ApiError(404, "user_not_found", "用户不存在");
        }
        return u;
    }

    private static User signedIn(Req req) throws ApiError {
        if (req.caller == null) {
            throw new ApiError(401, "invalid_token", "请先登录");
        }
        return req.caller;
    }

    private static String required(Req req, String name) throws ApiError {
        String v = req.form.containsKey(name) ? req.form.get(name) : req.query.get(name);
        if (v == null || v.isEmpty()) {
            throw new ApiError(400, "invalid_request", "缺少参数 " + name);
        }
        return v;
    }

    private void checkCode(String account, String code) throws ApiError {
        if (!code.equals(codes.get(account))) {
            throw new ApiError(400, "invalid_code", "验证码错误");
        }
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /**
     * Own profile (with the IM token) or another user's (with isfriend relative to viewer).
     */
    private Map<String, Object> userJson(User u, User viewer, boolean own) {
        Map<String, Object> m = map("_id", u.id, "nickname", u.nickname, "avator", u.avator,
                "area", u.area, "birth", u.birth == null ? null : date(u.birth), "join", date(u.join),
                "sign", u.sign, "wb", u.wb, "tieba", u.tieba, "sex", u.sex,
                "singer", u.singer, "song", u.song);
        if (own) {
            m.put("rongToken", u.id + ":" + u.imSecret);
        } else {
            m.put("isfriend", viewer != null && viewer.friends.contains(u.id));
        }
        return m;
    }

    private static Map<String, Object> memberJson(User u) {
        return map("_id", u.id, "nickname", u.nickname, "avator", u.avator,
                "singer", u.singer, "song", u.song, "rate", u.rate);
    }

    private static Map<String, Object> roomJson(Room r) {
        return map("_id", r.id, "title", r.title, "type", r.type, "user", r.user, "createtime", r.createtime);
    }

    /**
     * The app reads the trailing Z as a literal in its own zone; it shares this JVM, so the
     * default zone gives it back the same instant.
     */
    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT).format(new Date(millis));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private Answer json(int status, Object body) {
        return new Answer(status, "application/json; charset=utf-8",
                gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private byte[] hmacSha1(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlSafe(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    /** Qiniu's hash of a file of at most 4 MB: 0x16 followed by its SHA-1, URL-safe base64. */
    private static String etag(byte[] data) {
        try {
            // This stub gives every upload the small-file form, whatever its size. Qiniu hashes a
            // file over 4 MB differently, as 0x96 followed by the SHA-1 of the concatenated SHA-1s
            // of its 4 MB blocks, so Qiniu would give a larger upload a different hash.
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
            byte[] tag = new byte[sha1.length + 1];
            tag[0] = 0x16;
            System.arraycopy(sha1, 0, tag, 1, sha1.length);
            return urlSafe(tag);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseUrlEncoded(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to form, parts with a filename to fileParts. */
    private static void parseMultipart(String contentType, byte[] body, Req req) throws ApiError {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            throw new ApiError(400, "invalid_request", "缺少 boundary");
        }
        String boundary = contentType.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps each byte to one char and back, so file bytes survive the split.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String[] sections = text.split("--" + java.util.regex.Pattern.quote(boundary));
        for (int i = 1; i < sections.length; i++) {
            String section = sections[i];
            if (section.startsWith("--")) {
                break;
            }
            int headerEnd = section.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = section.substring(0, headerEnd);
            String content = section.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerParam(headers, "name");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headerParam(headers, "filename") != null) {
                req.fileParts.put(name, bytes);
            } else {
                req.form.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerParam(String headers, String param) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[; ]" + param + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
