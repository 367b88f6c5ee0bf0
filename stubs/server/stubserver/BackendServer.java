// Stand-in for the program's backend (http://www.service-host.example:8089/api/Beauty/...), not part of
// the app: a small JDK HttpServer on the loopback address that answers the endpoints the app calls from
// what each request sends and its own state (verification codes it issued, orders saved, logins it holds,
// the share, notice, customer-service and splash-ad replies of each package, the params of each brand and
// model, the files of each call). It never marks VIP paid by itself: only a test's own call to markPaid
// does. The host name reaches the loopback address through stubs/hosts (-Djdk.net.hosts.file).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final String BASE = "http://www.service-host.example:8089";
    private static BackendServer instance;

    private final HttpServer server;
    private final Random random = new Random();

    // State. Orders are kept per owner: a device (uniqueid) or a logged-in account (uid).
    private final Map<String, String> codes = new HashMap<>();          // username -> code issued
    private final Map<String, String[]> logins = new HashMap<>();       // token -> {uid, username}
    private final Map<String, long[]> paid = new HashMap<>();           // owner -> {pricetype, end ms (-1 for life)}
    private final List<JsonObject> savedOrders = new ArrayList<>();
    private final List<JsonObject> errors = new ArrayList<>();
    private final Map<String, JsonObject> replies = new HashMap<>();   // "call key" -> reply; key: package, brand/model or ftype
    private final Map<String, byte[]> fileData = new HashMap<>();
    private final Map<String, Object> orderFields = new HashMap<>();    // extra order info fields (ispop, armtype, pkinfo...)
    private final List<String> requests = new ArrayList<>();
    private boolean failing;

    private BackendServer() throws Exception {
        server = bind();
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        reset();
        server.start();
    }

    // Another JVM on the machine may hold the port for a while (parallel test runs): wait up to 3 minutes.
    private static HttpServer bind() throws Exception {
        long until = System.currentTimeMillis() + 180000;
        while (true) {
            try {
                return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8089), 0);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > until)
                    throw e;
                Thread.sleep(500);
            }
        }
    }

    public static synchronized BackendServer ensureStarted() {
        if (instance == null) {
            try {
                instance = new BackendServer();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in cannot start", e);
            }
        }
        return instance;
    }

    // Frees the port for another copy of this class: a test sandbox of its own (another graphics
    // mode) loads one.
    public static synchronized void shutdown() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
        }
    }

    // ---- state a test may set or read ----

    public synchronized void reset() {
        codes.clear();
        logins.clear();
        paid.clear();
        savedOrders.clear();
        errors.clear();
        replies.clear();
        fileData.clear();
        orderFields.clear();
        requests.clear();
        failing = false;
    }

    // Every request answers HTTP 500 while failing is on.
    public synchronized void setFailing(boolean failing) {
        this.failing = failing;
    }

    // Marks the order of an owner (device uniqueid or account uid) paid: pricetype 1 or 4 for life, else for days.
    public synchronized void markPaid(String owner, int pricetype, int days) {
        long end = (pricetype == 1 || pricetype == 4) ? -1L : System.currentTimeMillis() + days * 86400000L;
        paid.put(owner, new long[]{pricetype, end});
    }

    // Sets a further field of every order info reply (ispop, armtype, ishh, pkinfo, minver...).
    public synchronized void setOrderField(String name, Object value) {
        orderFields.put(name, value);
    }

    public synchronized void setChannel(String packageName, String shareData, String shareUrl) {
        hold("ChannelInfoNew " + packageName, "sharedata", shareData, "shareurl", shareUrl);
    }

    public synchronized void setMessage(String packageName, String content, String oldContent) {
        hold("GetChannelMsgeInfo " + packageName, "content", content, "oldcontent", oldContent);
    }

    public synchronized void setKfInfo(String packageName, String content) {
        hold("GetKfInfo " + packageName, "content", content);
    }

    public synchronized void setFParams(String brand, String model, String content) {
        hold("GetFParams " + brand + "/" + model, "content", content);
    }

    public synchronized void setSplashAd(String packageName, int isAd, int adType) {
        hold("GetNewSplashAD " + packageName, "isad", isAd, "adtype", adType);
    }

    // Serves data at BASE/files/name and offers it to the call (GetOtherfile or GetWxOtherfile) for ftype; returns its URL.
    public synchronized String putFile(String call, int ftype, String name, byte[] data) {
        fileData.put(name, data);
        JsonObject reply = hold(call + " " + ftype, "furl", BASE + "/files/" + name, "md5", md5(data));
        if (call.equals("GetWxOtherfile"))
            reply.addProperty("usemd5", 0);  // 0: the app checks the md5
        return BASE + "/files/" + name;
    }

    public synchronized String issuedCode(String username) {
        return codes.get(username);
    }

    // What a login with an issued code gives: {uid, token}; null when the code is not the one issued.
    public synchronized String[] login(String username, String code) {
        if (code == null || !code.equals(codes.get(username)))
            return null;
        codes.remove(username);
        String uid = null;
        for (String[] held : logins.values())
            if (held[1].equals(username))
                uid = held[0];
        if (uid == null)
            uid = "u" + (100000 + random.nextInt(900000));
        String token = Long.toHexString(random.nextLong());
        logins.put(token, new String[]{uid, username});
        return new String[]{uid, token};
    }

    public synchronized boolean holdsLogin(String token) {
        return logins.containsKey(token);
    }

    public synchronized List<JsonObject> savedOrders() {
        return new ArrayList<>(savedOrders);
    }

    public synchronized List<JsonObject> errors() {
        return new ArrayList<>(errors);
    }

    // Paths (with query) and bodies of the requests received, in order: "path body".
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            String body = read(ex.getRequestBody());
            byte[] reply;
            int code = 200;
            synchronized (this) {
                requests.add(path + (query != null ? "?" + query : "") + " " + body);
                if (failing) {
                    code = 500;
                    reply = "{}".getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/files/") && fileData.containsKey(path.substring(7))) {
                    reply = fileData.get(path.substring(7));
                } else {
                    JsonObject in = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                    for (String pair : query != null ? query.split("&") : new String[0]) {
                        String[] kv = pair.split("=", 2);
                        in.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                    }
                    JsonObject out = answer(path.replace("/api/Beauty/", ""), in);
                    if (out == null)
                        code = 404;
                    reply = (out == null ? "{}" : out.toString()).getBytes(StandardCharsets.UTF_8);
                }
            }
            ex.sendResponseHeaders(code, reply.length);
            OutputStream os = ex.getResponseBody();
            os.write(reply);
            os.close();
        } catch (Exception e) {
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(String endpoint, JsonObject in) {
        JsonObject out = new JsonObject();
        switch (endpoint) {
            case "GetVerificationCode": {
                String username = str(in, "username");
                if (username.isEmpty()) {
                    out.addProperty("state", 1);
                    out.addProperty("msg", "No phone number");
                } else {
                    codes.put(username, String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
                    out.addProperty("state", 0);
                    out.addProperty("msg", "Code sent");
                }
                return out;
            }
            case "NewOrderInfo":
                return order(str(in, "uniqueid"), 0);
            case "NewOrderInfoAppUser": {
                String[] held = logins.get(str(in, "token"));
                if (held == null || !held[0].equals(str(in, "uid")))
                    return order(str(in, "uniqueid"), 1);
                return order(held[0], 0);
            }
            case "NewSaveOrder": {
                JsonObject order = order(str(in, "uniqueid"), 0);
                for (JsonElement price : order.getAsJsonArray("payinfo"))
                    if (str(price.getAsJsonObject(), "type").equals(str(in, "type"))) {
                        savedOrders.add(in);
                        return order;
                    }
                out.addProperty("status", 1);  // a type the price list lacks
                return out;
            }
            case "ChannelInfoNew":
            case "GetChannelMsgeInfo":
            case "GetKfInfo":
            case "GetNewSplashAD":
                return reply(endpoint + " " + str(in, "packagename"));
            case "GetFParams":
                return reply(endpoint + " " + str(in, "brand") + "/" + str(in, "model"));
            case "GetOtherfile":
            case "GetWxOtherfile":
                return reply(endpoint + " " + str(in, "ftype"));
            case "Userlogout": {
                String[] held = logins.get(str(in, "token"));
                boolean ok = held != null && held[0].equals(str(in, "uid"));
                if (ok)
                    logins.remove(str(in, "token"));
                out.addProperty("state", ok ? 0 : 1);
                out.addProperty("msg", ok ? "Account deleted" : "Not logged in");
                return out;
            }
            case "SaveError":
                errors.add(in);
                out.addProperty("state", 0);
                return out;
            default:
                return null;
        }
    }

    // The order info of an owner: free unless a test marked it paid.
    private JsonObject order(String owner, int islogin) {
        JsonObject out = new JsonObject();
        long[] p = paid.get(owner);
        long now = System.currentTimeMillis();
        boolean active = p != null && (p[1] == -1L || p[1] > now);
        out.addProperty("status", 0);
        out.addProperty("paytype", 3);
        out.addProperty("isfree", active ? 0 : 1);
        out.addProperty("pricetype", active ? (int) p[0] : 0);
        out.addProperty("mfday", !active ? 0L : p[1] == -1L ? 0L : (p[1] - now) / 1000);
        out.addProperty("enddate", !active || p[1] == -1L ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(p[1])));
        out.addProperty("isf", 0);
        out.addProperty("islogin", islogin);
        out.addProperty("ispop", 0);
        out.addProperty("armtype", 1);
        JsonArray payinfo = new JsonArray();
        payinfo.add(price("Month", 2, "30 days", 30, 30));
        payinfo.add(price("Quarter", 3, "90 days", 68, 90));
        payinfo.add(price("Lifetime", 1, "No end", 128, 0));
        out.add("payinfo", payinfo);
        for (Map.Entry<String, Object> e : orderFields.entrySet()) {
            if (e.getValue() instanceof Number)
                out.addProperty(e.getKey(), (Number) e.getValue());
            else
                out.addProperty(e.getKey(), String.valueOf(e.getValue()));
        }
        return out;
    }

    // The reply held under key, else state 1.
    private JsonObject reply(String key) {
        JsonObject out = replies.get(key);
        if (out == null) {
            out = new JsonObject();
            out.addProperty("state", 1);
        }
        return out;
    }

    // Holds under key a reply of state 0 with the given name, value pairs; returns it.
    private JsonObject hold(String key, Object... fields) {
        JsonObject out = new JsonObject();
        out.addProperty("state", 0);
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] instanceof Number)
                out.addProperty((String) fields[i], (Number) fields[i + 1]);
            else
                out.addProperty((String) fields[i], (String) fields[i + 1]);
        }
        replies.put(key, out);
        return out;
    }

    private static JsonObject price(String title, int type, String desc, int price, int days) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("type", type);
        o.addProperty("desc", desc);
        o.addProperty("price", price);
        o.addProperty("days", days);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1)
            b.write(buf, 0, n);
        return b.toString("UTF-8");
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
