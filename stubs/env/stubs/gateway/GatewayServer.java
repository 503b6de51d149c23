// Stand-in for the travel-document gateway: a small HTTP server on 127.0.0.1 answering the functions
// CallAPI posts to <base>/FRSMobileGateway/{function}. It checks the Bearer header's form and the inputs,
// makes semi tokens from the request, matches MRZ names against a passenger list, serves texts and a
// small Lottie animation, logs the uploads, and always refuses GetLicenseToken (it stands for a licence server).
package stubs.gateway;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GatewayServer {
    public static final String PATH = "/FRSMobileGateway/";
    public static final int OK = 0, INVALID_INPUT = -2, INVALID_APP = -4, NAME_NOT_MATCH = -5;
    static final int IMAGE_VERSION = 1;

    /** One request as received: the function (last path segment), the parsed body and the Authorization header. */
    public static class Request {
        public final String function;
        public final JsonObject body;
        public final String authorization;

        Request(String function, JsonObject body, String authorization) {
            this.function = function;
            this.body = body;
            this.authorization = authorization;
        }

        @Override public String toString() { return function + " " + body; }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final List<Request> received = new ArrayList<>();

    private GatewayServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "gateway-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext(PATH, this::handle);
    }

    public static GatewayServer start(int port) throws IOException {
        GatewayServer g = new GatewayServer(port);
        g.server.start();
        return g;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** A copy of every request received so far, oldest first. */
    public List<Request> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The first request received for function, waiting up to timeoutMs for it; null if none came. */
    public Request awaitRequest(String function, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            while (true) {
                for (Request r : received) if (r.function.equals(function)) return r;
                long left = end - System.currentTimeMillis();
                if (left <= 0) return null;
                received.wait(left);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String function = ex.getRequestURI().getPath().substring(PATH.length());
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body;
            try {
                JsonElement e = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text);
                body = e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                body = null;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            synchronized (received) {
                received.add(new Request(function, body, auth));
                received.notifyAll();
            }
            JsonObject reply = null;
            if (!validAuthorization(auth)) reply = reply(function, INVALID_APP, "invalid appId/apiKey");
            else if (body == null || !"POST".equals(ex.getRequestMethod())) reply = reply(function, INVALID_INPUT, "invalid input");
            else try {
                reply = answer(function, body);
            } catch (RuntimeException e) {
                reply = reply(function, INVALID_INPUT, "invalid input");
            }
            send(ex, reply == null ? 404 : 200, reply == null ? reply(function, INVALID_INPUT, "unknown function") : reply);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, JsonObject reply) throws IOException {
        byte[] out = new GsonBuilder().disableHtmlEscaping().create().toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Bearer base64(appId:hashedApiKey:deviceHash:timestamp): 4 parts, the hashes 64 hex digits, the timestamp 17 digits. */
    static boolean validAuthorization(String auth) {
        if (auth == null || !auth.startsWith("Bearer ")) return false;
        String[] p;
        try {
            p = new String(Base64.getDecoder().decode(auth.substring(7).trim()), StandardCharsets.UTF_8).split(":", -1);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return p.length == 4 && !p[0].isEmpty() && p[1].matches("[0-9a-fA-F]{64}")
                && p[2].matches("[0-9a-fA-F]{64}") && p[3].matches("[0-9]{17}");
    }

    /** The reply for one function, or null for an unknown function. */
    private JsonObject answer(String function, JsonObject b) {
        switch (function) {
            case "CreateSemiToken": {
                String bcbp = str(b, "BCBP"), dg1 = str(b, "DG1"), sod = str(b, "SOD");
                if (bcbp.isEmpty() || dg1.isEmpty() || str(b, "DG2").isEmpty() || sod.isEmpty() || !isBase64(dg1))
                    return reply(function, INVALID_INPUT, "invalid input");
                return reply(function, OK, sha256(bcbp + dg1 + sod));
            }
            case "NameChecking": {
                String mrz = str(b, "MRZ");
                if (mrz.isEmpty() || !b.has("PassengerList") || !b.get("PassengerList").isJsonArray())
                    return reply(function, INVALID_INPUT, "invalid input");
                String[] name = mrzName(mrz);
                for (JsonElement e : b.getAsJsonArray("PassengerList")) {
                    if (!e.isJsonObject()) continue;
                    JsonObject p = e.getAsJsonObject();
                    if (norm(str(p, "Surname")).equals(name[0]) && norm(str(p, "GivenName")).equals(name[1])) {
                        JsonObject r = reply(function, OK, "name matched");
                        r.addProperty("PaxId", str(p, "PaxId"));
                        return r;
                    }
                }
                return reply(function, NAME_NOT_MATCH, "name not match");
            }
            case "GetDisplayMessage": {
                if (str(b, "Lang").isEmpty()) return reply(function, INVALID_INPUT, "invalid input");
                JsonObject r = reply(function, OK, "");
                r.addProperty("Message", privacyText(str(b, "Lang")));
                return r;
            }
            case "GetSDKConfig": {
                String lang = str(b, "Lang");
                if (lang.isEmpty()) return reply(function, INVALID_INPUT, "invalid input");
                JsonObject config = new JsonObject();
                config.addProperty("Lang", lang.toUpperCase(Locale.ROOT));
                config.addProperty("ImageVersion", IMAGE_VERSION);
                JsonObject r = reply(function, OK, "");
                r.addProperty("Config", config.toString());
                return r;
            }
            case "GetImage": {
                String colour = colourOf(str(b, "Type"));
                if (colour == null) return reply(function, INVALID_INPUT, "unknown image type");
                boolean upToDate = b.has("CurrentVersion") && b.get("CurrentVersion").getAsInt() >= IMAGE_VERSION;
                JsonObject r = reply(function, OK, "");
                r.addProperty("UpToDate", upToDate);
                r.addProperty("Version", IMAGE_VERSION);
                r.addProperty("FileType", "JSON");
                r.addProperty("Image", upToDate ? "" : lottie(str(b, "Type"), colour));
                return r;
            }
            case "UploadEventLog": {
                if (!b.has("EventType")) return reply(function, INVALID_INPUT, "invalid input");
                System.out.println("[gateway] event log: " + b);
                JsonObject r = reply(function, OK, "");
                r.addProperty("Message", "logged");
                return r;
            }
            case "UploadLogMessage": {
                if (str(b, "Message").isEmpty()) return reply(function, INVALID_INPUT, "invalid input");
                System.out.println("[gateway] log message: " + str(b, "Message"));
                return reply(function, OK, "logged");
            }
            case "GetLicenseToken":
                return reply(function, INVALID_APP, "licence refused");
            default:
                return null;
        }
    }

    /** Code and Remarks, plus the function's own keys left empty, so that an error reply still parses on the client. */
    private static JsonObject reply(String function, int code, String remarks) {
        JsonObject r = new JsonObject();
        r.addProperty("Code", code);
        r.addProperty("Remarks", remarks);
        switch (function) {
            case "NameChecking": r.addProperty("PaxId", ""); break;
            case "GetSDKConfig": r.addProperty("Config", ""); break;
            case "GetLicenseToken": r.addProperty("Token", ""); break;
            case "GetDisplayMessage": case "UploadEventLog": r.addProperty("Message", ""); break;
            case "GetImage":
                r.addProperty("UpToDate", false);
                r.addProperty("Version", 0);
                r.addProperty("FileType", "");
                r.addProperty("Image", "");
                break;
            default:
        }
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static boolean isBase64(String s) {
        try {
            Base64.getDecoder().decode(s.trim());
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String norm(String s) {
        return s.replace('<', ' ').trim().replaceAll("\\s+", " ").toUpperCase(Locale.ROOT);
    }

    /** {surname, given names} from the MRZ's name field: line 1 from position 5 (TD3/TD2) or line 3 (TD1, 3 x 30). */
    static String[] mrzName(String mrz) {
        String m = mrz.replaceAll("\\s", "");
        String field = m.length() == 90 ? m.substring(60) : m.substring(Math.min(5, m.length()), Math.min(m.length() == 72 ? 36 : 44, m.length()));
        int sep = field.indexOf("<<");
        return sep < 0 ? new String[]{norm(field), ""} : new String[]{norm(field.substring(0, sep)), norm(field.substring(sep + 2))};
    }

    private static String privacyText(String lang) {
        switch (lang.toUpperCase(Locale.ROOT)) {
            case "CHT":
                return "<h3>私隱聲明</h3><p>本程式只會讀取你的旅行證件資料作辦理登機之用，資料不會在本裝置上保存。</p>";
            case "CHS":
                return "<h3>隐私声明</h3><p>本程序只会读取你的旅行证件资料作办理登机之用，资料不会在本设备上保存。</p>";
            default:
                return "<h3>Privacy Notice</h3><p>Your travel document data is read only for check-in and is not kept on this device.</p>";
        }
    }

    /** The fill colour (r,g,b in 0..1) of each image type, or null for an unknown type. */
    private static String colourOf(String type) {
        switch (type) {
            case "AN_PASSPORT_SCAN": return "0.1,0.4,0.8";
            case "AN_PASSPORT_READCHIP": return "0.1,0.7,0.3";
            case "AN_HOMERETURN_READCHIP": return "0.9,0.5,0.1";
            default: return null;
        }
    }

    /** A one-layer Lottie animation: a rounded square of the given colour turning once in two seconds. */
    static String lottie(String name, String rgb) {
        return "{\"v\":\"5.7.4\",\"fr\":30,\"ip\":0,\"op\":60,\"w\":200,\"h\":200,\"nm\":\"" + name + "\",\"ddd\":0,\"assets\":[],"
                + "\"layers\":[{\"ddd\":0,\"ind\":1,\"ty\":4,\"nm\":\"shape\",\"sr\":1,\"ao\":0,\"ip\":0,\"op\":60,\"st\":0,\"bm\":0,"
                + "\"ks\":{\"o\":{\"a\":0,\"k\":100},\"r\":{\"a\":1,\"k\":[{\"t\":0,\"s\":[0],\"i\":{\"x\":[0.5],\"y\":[0.5]},\"o\":{\"x\":[0.5],\"y\":[0.5]}},{\"t\":60,\"s\":[360]}]},"
                + "\"p\":{\"a\":0,\"k\":[100,100,0]},\"a\":{\"a\":0,\"k\":[0,0,0]},\"s\":{\"a\":0,\"k\":[100,100,100]}},"
                + "\"shapes\":[{\"ty\":\"gr\",\"nm\":\"box\",\"it\":["
                + "{\"ty\":\"rc\",\"nm\":\"rect\",\"d\":1,\"s\":{\"a\":0,\"k\":[100,100]},\"p\":{\"a\":0,\"k\":[0,0]},\"r\":{\"a\":0,\"k\":12}},"
                + "{\"ty\":\"fl\",\"nm\":\"fill\",\"c\":{\"a\":0,\"k\":[" + rgb + ",1]},\"o\":{\"a\":0,\"k\":100},\"r\":1},"
                + "{\"ty\":\"tr\",\"p\":{\"a\":0,\"k\":[0,0]},\"a\":{\"a\":0,\"k\":[0,0]},\"s\":{\"a\":0,\"k\":[100,100]},\"r\":{\"a\":0,\"k\":0},\"o\":{\"a\":0,\"k\":100}}]}]}]}";
    }

    public static void main(String[] args) throws IOException {
        GatewayServer g = start(Integer.getInteger("gateway.port", 8766));
        System.out.println("Gateway stand-in at " + g.baseUrl());
    }
}
