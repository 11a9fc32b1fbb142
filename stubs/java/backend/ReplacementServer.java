// Stand-in for the app's backend (none is served or written anywhere): the API the repositories
// call, on loopback, with its state in memory. Run alone: java -cp <classes>:<gson jar> backend.ReplacementServer [port]
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * POST api/... with a form body (BaseRequest.getParams()); headers X-User-Token (session) and X-Id-Token
 * (the Firebase stand-in's ID token). Always HTTP 200 with {code, message, data, page}; 200 = success,
 * 1000 = unknown token, 1041 = not enough gems, 1004 = no such bot, session or product.
 */
public class ReplacementServer {
    static final int SIGN_UP_GEMS = 200;
    static final int FREE_GEMS = 50;
    static final int MESSAGE_COST = 10;
    static final Map<String, Integer> GEM_PRODUCTS = Map.of("hiai_500_gems", 500, "hiai_1430_gems", 1430, "hiai_4k_gems", 4000);

    static class User {
        String uuid, sub, email, name, language, systemLanguage;
        Integer languageFollowSystem;
        long tokenCount, giveTokenCount;
        int isGiveToken, isEmailVerified;
        boolean freeGemsTaken;
    }

    static class Session {
        String uuid, owner;
        JsonObject bot;
        long createdAt;
        final List<Message> messages = new ArrayList<>();
    }

    static class Message {
        long id, createdAt;
        String content;
        boolean fromBot;
        int useToken;
    }

    static class Receipt {
        String purchaseToken, md5, productId, packageName, owner;
    }

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final List<JsonObject> bots = new ArrayList<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Receipt> receipts = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    private long lastId;
    private long lastTime;

    private ReplacementServer(int port) throws IOException {
        JsonObject file = JsonParser.parseReader(new InputStreamReader(ReplacementServer.class.getResourceAsStream("bots.json"), UTF_8)).getAsJsonObject();
        for (JsonElement bot : file.getAsJsonArray("bots")) {
            bots.add(bot.getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ReplacementServer start(int port) throws IOException {
        return new ReplacementServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("ReplacementServer listening on http://localhost:" + port + "/");
    }

    /** The user with this e-mail as the app would get it (a UserInfoResponse), or null. */
    public synchronized JsonObject findUserByEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equals(email)) {
                return gson.toJsonTree(user(u)).getAsJsonObject();
            }
        }
        return null;
    }

    /** The devices stored by login and device update, each its fields plus userUuid when known. */
    public synchronized List<Map<String, String>> devices() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> device : devices.values()) {
            copy.add(new LinkedHashMap<>(device));
        }
        return copy;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        try {
            if (path.startsWith("avatars/")) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                body = avatar(path);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                body = gson.toJson(api(exchange, path)).getBytes(UTF_8);
            }
        } catch (Exception e) {
            body = gson.toJson(fail(500, e.toString())).getBytes(UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Map<String, Object> api(HttpExchange exchange, String path) throws IOException {
        Map<String, String> f = form(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
        User u = users.get(tokens.get(exchange.getRequestHeaders().getFirst("X-User-Token")));
        JsonObject claims = claims(exchange.getRequestHeaders().getFirst("X-Id-Token"));
        if (u != null && claims != null && u.sub.equals(claims.get("sub").getAsString())) {
            u.isEmailVerified = claims.get("email_verified").getAsBoolean() ? 1 : 0;
        }
        if (path.equals("api/user/login")) {
            return login(exchange, f);
        }
        if (path.equals("api/device/update")) {
            storeDevice(f, u);
            return ok(null, null);
        }
        if (path.equals("api/config/keys")) {
            // the app fetches its config at start-up, signed in or not
            return ok(new LinkedHashMap<>(), null);
        }
        if (u == null) {
            return fail(1000, "Unknown or expired token");
        }
        switch (path) {
            case "api/user/info":
                return ok(user(u), null);
            case "api/user/update":
                return updateUser(u, f);
            case "api/user/delete":
                return deleteUser(u);
            case "api/ai/info":
                JsonObject bot = findBot(f.get("uuid"));
                return bot == null ? fail(1004, "No such bot") : ok(botInfo(bot, u), null);
            case "api/ai/page":
                return botPage(u, f);
            case "api/im/session/create":
                return createSession(u, f);
            case "api/im/send":
                return send(u, f);
            case "api/im/history":
                return history(u, f);
            case "api/im/conversations":
                return conversations(u, f);
            case "api/iap/free_gems":
                if (!u.freeGemsTaken) {
                    u.freeGemsTaken = true;
                    u.tokenCount += FREE_GEMS;
                    u.giveTokenCount += FREE_GEMS;
                }
                return ok(gems(u), null);
            case "api/iap/check":
                return ok(map("exist", findReceiptByMd5(f.get("receiptMD5")) != null ? 1 : 0), null);
            case "api/iap/gems/upload":
                return uploadGems(u, f);
            case "api/iap/subscription/upload":
                return uploadSubscription(u, f);
            case "api/iap/transfer":
                Receipt receipt = receipts.get(f.get("purchaseToken"));
                if (receipt != null) {
                    receipt.owner = u.uuid;
                }
                return ok(null, null);
            default:
                return fail(404, "No such API: " + path);
        }
    }

    private Map<String, Object> login(HttpExchange exchange, Map<String, String> f) {
        JsonObject claims = claims(f.get("idToken"));
        if (claims == null) {
            return fail(1000, "Invalid ID token");
        }
        String sub = claims.get("sub").getAsString();
        User u = null;
        for (User candidate : users.values()) {
            if (candidate.sub.equals(sub)) {
                u = candidate;
            }
        }
        if (u == null) {
            u = new User();
            u.uuid = UUID.randomUUID().toString();
            u.sub = sub;
            u.email = claims.get("email").getAsString();
            u.name = u.email.substring(0, Math.max(0, u.email.indexOf('@')));
            u.tokenCount = SIGN_UP_GEMS;
            u.giveTokenCount = SIGN_UP_GEMS;
            u.isGiveToken = 1;
            users.put(u.uuid, u);
        }
        u.isEmailVerified = claims.get("email_verified").getAsBoolean() ? 1 : 0;
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.uuid);
        exchange.getResponseHeaders().set("X-User-Token", token);
        if (f.containsKey("deviceInfo")) {
            storeDevice(pairs(f.get("deviceInfo")), u);
        }
        return ok(user(u), null);
    }

    private void storeDevice(Map<String, String> fields, User u) {
        Map<String, String> device = devices.computeIfAbsent(String.valueOf(fields.get("imei")), k -> new LinkedHashMap<>());
        device.putAll(fields);
        if (u != null) {
            device.put("userUuid", u.uuid);
        }
    }

    private Map<String, Object> updateUser(User u, Map<String, String> f) {
        if (f.containsKey("name")) {
            u.name = f.get("name");
        }
        if (f.containsKey("config")) {
            Map<String, String> config = pairs(f.get("config"));
            u.language = config.get("language");
            u.languageFollowSystem = config.containsKey("languageFollowSystem") ? Integer.valueOf(config.get("languageFollowSystem")) : null;
            u.systemLanguage = config.get("systemLanguage");
        }
        return ok(user(u), null);
    }

    private Map<String, Object> deleteUser(User u) {
        users.remove(u.uuid);
        tokens.values().removeIf(u.uuid::equals);
        sessions.values().removeIf(s -> s.owner.equals(u.uuid));
        receipts.values().removeIf(r -> r.owner.equals(u.uuid));
        return ok(null, null);
    }

    private Map<String, Object> botPage(User u, Map<String, String> f) {
        int size = Integer.parseInt(f.getOrDefault("pageSize", "20"));
        int from = 0;
        for (int i = 0; i < bots.size(); i++) {
            if (bots.get(i).get("uuid").getAsString().equals(f.get("lastId"))) {
                from = i + 1;
            }
        }
        int to = Math.min(from + size, bots.size());
        List<Object> page = new ArrayList<>();
        for (JsonObject bot : bots.subList(from, to)) {
            page.add(botInfo(bot, u));
        }
        String last = to > from ? bots.get(to - 1).get("uuid").getAsString() : "";
        return ok(page, page(bots.size(), size, to < bots.size(), last));
    }

    private Map<String, Object> createSession(User u, Map<String, String> f) {
        String other = f.getOrDefault("otherUuids", "").replaceAll("[\\[\\]]", "").split(",")[0].trim();
        JsonObject bot = findBot(other);
        if (bot == null) {
            return fail(1004, "No such bot");
        }
        Session s = findSession(u, other);
        if (s == null) {
            s = new Session();
            s.uuid = UUID.randomUUID().toString();
            s.owner = u.uuid;
            s.bot = bot;
            s.createdAt = now();
            sessions.put(s.uuid, s);
        }
        return ok(conversation(s), null);
    }

    private Map<String, Object> send(User u, Map<String, String> f) {
        Session s = sessions.get(f.get("sessionUuid"));
        if (s == null || !s.owner.equals(u.uuid)) {
            return fail(1004, "No such session");
        }
        if (u.tokenCount < MESSAGE_COST) {
            return fail(1041, "Not enough gems");
        }
        String text = f.getOrDefault("msg", "");
        text = text.startsWith("content=") ? text.substring("content=".length()) : text;
        Message question = addMessage(s, text, false, MESSAGE_COST);
        Message answer = addMessage(s, reply(s.bot, text), true, 0);
        u.tokenCount -= MESSAGE_COST;
        return ok(map("msg", map("content", answer.content), "sessionUuid", s.uuid, "sendId", question.id,
                "answerId", answer.id, "type", 0, "token", map("tokenCount", u.tokenCount, "useTokenCount", MESSAGE_COST),
                "lastId", String.valueOf(answer.id)), null);
    }

    /** No model runs here: the bot answers by taking the user's words apart. */
    static String reply(JsonObject bot, String text) {
        String said = text.trim();
        int words = said.isEmpty() ? 0 : said.split("\\s+").length;
        return bot.get("name").getAsString() + " (" + bot.get("field").getAsString().toLowerCase() + ") read your "
                + words + (words == 1 ? " word" : " words") + ": \"" + said + "\". Backwards it reads \""
                + new StringBuilder(said).reverse() + "\".";
    }

    private Map<String, Object> history(User u, Map<String, String> f) {
        Session s = sessions.get(f.get("sessionUuid"));
        if (s == null || !s.owner.equals(u.uuid)) {
            return fail(1004, "No such session");
        }
        long after = f.containsKey("lastId") ? Long.parseLong(f.get("lastId")) : 0;
        int size = Integer.parseInt(f.getOrDefault("pageSize", "20"));
        List<Message> newer = new ArrayList<>();
        for (Message m : s.messages) {
            if (m.id > after) {
                newer.add(m);
            }
        }
        List<Object> page = new ArrayList<>();
        String last = f.getOrDefault("lastId", "");
        for (Message m : newer.subList(0, Math.min(size, newer.size()))) {
            page.add(message(s, m));
            last = String.valueOf(m.id);
        }
        return ok(page, page(newer.size(), size, newer.size() > size, last));
    }

    private Map<String, Object> conversations(User u, Map<String, String> f) {
        List<Session> mine = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.owner.equals(u.uuid)) {
                mine.add(s);
            }
        }
        mine.sort(Comparator.comparingLong(ReplacementServer::lastActivity).reversed());
        int size = Integer.parseInt(f.getOrDefault("pageSize", "20"));
        int from = Math.min((Integer.parseInt(f.getOrDefault("page", "1")) - 1) * size, mine.size());
        int to = Math.min(from + size, mine.size());
        List<Object> page = new ArrayList<>();
        for (Session s : mine.subList(from, to)) {
            page.add(conversation(s));
        }
        return ok(page, page(mine.size(), size, to < mine.size(), to > from ? mine.get(to - 1).uuid : ""));
    }

    private Map<String, Object> uploadGems(User u, Map<String, String> f) {
        Integer amount = GEM_PRODUCTS.get(f.get("subscriptionId"));
        if (amount == null) {
            return fail(1004, "No such product");
        }
        if (!receipts.containsKey(f.get("purchaseToken"))) {
            addReceipt(u, f);
            u.tokenCount += amount;
        }
        return ok(gems(u), null);
    }

    private Map<String, Object> uploadSubscription(User u, Map<String, String> f) {
        if (!receipts.containsKey(f.get("purchaseToken"))) {
            addReceipt(u, f);
        }
        Instant start = Instant.now();
        return ok(map("boost", gems(u), "lastSubscription", map("productId", f.get("subscriptionId"),
                "startDate", start.toString(), "expiresDate", start.plus(30, ChronoUnit.DAYS).toString(), "vip", 1,
                "productName", f.get("subscriptionId"))), null);
    }

    private void addReceipt(User u, Map<String, String> f) {
        Receipt r = new Receipt();
        r.purchaseToken = f.get("purchaseToken");
        r.md5 = md5(r.purchaseToken);
        r.productId = f.get("subscriptionId");
        r.packageName = f.get("packageName");
        r.owner = u.uuid;
        receipts.put(r.purchaseToken, r);
    }

    private Receipt findReceiptByMd5(String md5) {
        for (Receipt r : receipts.values()) {
            if (r.md5.equalsIgnoreCase(md5)) {
                return r;
            }
        }
        return null;
    }

    private JsonObject findBot(String uuid) {
        for (JsonObject bot : bots) {
            if (bot.get("uuid").getAsString().equals(uuid)) {
                return bot;
            }
        }
        return null;
    }

    private Session findSession(User u, String botUuid) {
        for (Session s : sessions.values()) {
            if (s.owner.equals(u.uuid) && s.bot.get("uuid").getAsString().equals(botUuid)) {
                return s;
            }
        }
        return null;
    }

    private Message addMessage(Session s, String content, boolean fromBot, int useToken) {
        Message m = new Message();
        m.id = ++lastId;
        m.createdAt = now();
        m.content = content;
        m.fromBot = fromBot;
        m.useToken = useToken;
        s.messages.add(m);
        return m;
    }

    /** Milliseconds, rising by at least one per call. */
    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static long lastActivity(Session s) {
        return s.messages.isEmpty() ? s.createdAt : s.messages.get(s.messages.size() - 1).createdAt;
    }

    // ---- JSON shapes, with the Gson field names of the app's response beans ----

    private Map<String, Object> user(User u) {
        return map("uuid", u.uuid, "name", u.name, "email", u.email, "isCreator", 0, "role", 0, "onlineStatus", 1, "status", 1,
                "config", map("language", u.language, "languageFollowSystem", u.languageFollowSystem, "systemLanguage", u.systemLanguage),
                "iap", gems(u));
    }

    private static Map<String, Object> gems(User u) {
        return map("giveTokenCount", u.giveTokenCount, "tokenCount", u.tokenCount, "isGiveToken", u.isGiveToken,
                "isEmailVerified", u.isEmailVerified);
    }

    private static Map<String, Object> botUser(JsonObject bot) {
        return map("uuid", bot.get("uuid"), "name", bot.get("name"), "field", bot.get("field"), "avatar", bot.get("avatar"),
                "role", 1, "onlineStatus", bot.get("onlineStatus"));
    }

    private Map<String, Object> botInfo(JsonObject bot, User u) {
        Map<String, Object> info = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : bot.entrySet()) {
            info.put(e.getKey(), e.getValue());
        }
        Session s = findSession(u, bot.get("uuid").getAsString());
        info.put("session", s == null ? null : conversation(s));
        return info;
    }

    private Map<String, Object> conversation(Session s) {
        Message last = s.messages.isEmpty() ? null : s.messages.get(s.messages.size() - 1);
        return map("createdAt", s.createdAt, "uuid", s.uuid, "lastMsg", last == null ? null : message(s, last),
                "name", s.bot.get("name"), "status", 1, "type", 0, "unRead", 0,
                "users", List.of(user(users.get(s.owner)), botUser(s.bot)));
    }

    private Map<String, Object> message(Session s, Message m) {
        return map("createdAt", m.createdAt, "id", m.id, "msg", map("content", m.content), "sessionUuid", s.uuid,
                "useToken", m.useToken, "user", m.fromBot ? botUser(s.bot) : user(users.get(s.owner)), "type", 0);
    }

    private static Map<String, Object> page(int total, int pageSize, boolean haveMore, String lastId) {
        return map("total", total, "pageSize", pageSize, "haveMore", haveMore ? 1 : 0, "lastId", lastId);
    }

    private static Map<String, Object> ok(Object data, Map<String, Object> page) {
        return map("code", 200, "message", "OK", "data", data, "page", page);
    }

    private static Map<String, Object> fail(int code, String message) {
        return map("code", code, "message", message);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    // ---- decoding ----

    /** A form-encoded body. */
    private static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return fields;
    }

    /** A nested value as its toString() renders it, "a=1&b=null"; "null" values are left out. */
    private static Map<String, String> pairs(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && !pair.substring(eq + 1).equals("null")) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return fields;
    }

    /** The claims of the Firebase stand-in's ID token ("stub." + base64url JSON), or null. */
    private static JsonObject claims(String idToken) {
        // Only the text after "stub." is base64url-decoded and parsed as JSON, and no signature,
        // issuer, audience or expiry is checked. A Firebase ID token, by contrast, is a signed JWT
        // whose signature and claims a backend verifies before it relies on sub or email_verified.
        // Any well-formed payload is accepted here, and a token that fails to decode or parse
        // gives null rather than an error.
        if (idToken == null || !idToken.startsWith("stub.")) {
            return null;
        }
        try {
            return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(idToken.substring(5)), UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain square in a colour of its own, so each bot's avatar URL loads. */
    private static byte[] avatar(String path) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
