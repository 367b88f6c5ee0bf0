package stubserver;

// Stand-in for the program's backend (http://www.service-host.example:8089/api/Beauty/...), not part of
// the app: a small JDK HttpServer on the loopback address that answers the endpoints the app calls from
// its own state (verification codes it issued, orders saved, logins it holds, files it serves). It never
// marks VIP paid by itself: only a test's own call to markPaid does. The host name reaches the loopback
// address through stubs/hosts (-Djdk.net.hosts.file).

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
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
    private final Map<Integer, String[]> files = new HashMap<>();       // ftype -> {name, md5}
    private final Map<String, byte[]> fileData = new HashMap<>();
    private final Map<String, Object> orderFields = new HashMap<>();    // extra order info fields (ispop, armtype, pkinfo...)
    private final List<String> requests = new ArrayList<>();
    private String shareData, shareUrl, message, oldMessage, kfInfo, fParams;
    private int isAd, adType;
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
        files.clear();
        fileData.clear();
        orderFields.clear();
        requests.clear();
        shareData = "Stand-in share text";
        shareUrl = BASE + "/share";
        message = "";
        oldMessage = "";
        kfInfo = "Stand-in customer service";
        fParams = "";
        isAd = 1;
        adType = 0;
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

    public synchronized void setChannel(String shareData, String shareUrl) {
        this.shareData = shareData;
        this.shareUrl = shareUrl;
    }

    public synchronized void setMessage(String content, String oldContent) {
        this.message = content;
        this.oldMessage = oldContent;
    }

    public synchronized void setFParams(String fParams) {
        this.fParams = fParams;
    }

    public synchronized void setSplashAd(int isAd, int adType) {
        this.isAd = isAd;
        this.adType = adType;
    }

    // Serves data at BASE/files/name and offers it to GetOtherfile and GetWxOtherfile for ftype; returns its URL.
    public synchronized String putFile(int ftype, String name, byte[] data) {
        fileData.put(name, data);
        files.put(ftype, new String[]{name, md5(data)});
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
                    JsonObject out = answer(path.replace("/api/Beauty/", ""), body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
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
            case "NewSaveOrder":
                savedOrders.add(in);
                return order(str(in, "uniqueid"), 0);
            case "GetOtherfile":
            case "GetWxOtherfile": {
                String[] file = files.get(in.has("ftype") ? in.get("ftype").getAsInt() : 0);
                out.addProperty("state", file == null ? 1 : 0);
                if (file != null) {
                    out.addProperty("furl", BASE + "/files/" + file[0]);
                    out.addProperty("md5", file[1]);
                    out.addProperty("usemd5", 0);  // 0: the app checks the md5
                }
                return out;
            }
            case "ChannelInfoNew":
                out.addProperty("state", 0);
                out.addProperty("sharedata", shareData);
                out.addProperty("shareurl", shareUrl);
                return out;
            case "GetChannelMsgeInfo":
                out.addProperty("state", 0);
                out.addProperty("content", message);
                out.addProperty("oldcontent", oldMessage);
                return out;
            case "GetKfInfo":
                out.addProperty("state", 0);
                out.addProperty("content", kfInfo);
                return out;
            case "GetFParams":
                out.addProperty("state", 0);
                out.addProperty("content", fParams);
                return out;
            case "GetNewSplashAD":
                out.addProperty("isad", isAd);
                out.addProperty("adtype", adType);
                return out;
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
