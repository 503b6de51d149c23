// Stand-in for the bag-drop server: a plain WebSocket server on 127.0.0.1 that speaks the protocol
// SelfBagDropCore and WebSocketService use (ref/ssbd-protocol.md). The real server drives belts,
// scales and printers; here their readings come from Settings, and passenger and flight data from
// the IATA BCBP the requests carry. Tests can make it fail a request, stay silent, push errors and
// drop connections, and can read back every request it received.
package stubs.bagdrop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BagDropServer extends WebSocketServer {
    public static final String PATH = "/FRSMobileGateway/SBD";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final Set<String> NO_SESSION = Set.of("GetConfig", "ScanQRCode", "GetImage", "Log");

    /** What a real site supplies, plus failure injection. Tests set the fields; main reads bagdrop.<field>. */
    public static class Settings {
        public String mrz = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<L898902C36UTO7408122F3412318ZE184226B<<<<<18";
        public String qrCode = null;            // when set, only this QR text pairs
        public String counter = "SBD01";
        public String terminal = "T1";
        public boolean localMode = false, bagTagPrinted = false, needPresentTD = false;
        public int expireTime = 900;            // seconds a session lives
        public double weight = 18.5;            // the scale's reading
        public int maxWeightOfBag = 32;
        public int noOfInactiveBag = 2;         // bags the passenger may still drop
        public String bagTagNumber = "0160123456", heavyTagNumber = "0160900001";
        public boolean bagTagScanRequired = true, heavyTagRequired = false;
        public String departureTime = "23:30:00";
        public int flightMinutes = 120;
        public boolean collectorStop, deskOn = true, deskAvailable = true, label, transfer, stop, dispatch,
                heightSensor, overWeight;
        public long printDelayMs = 1000;        // tag printed -> PushPassengerInfo; < 0: only pushPassengerInfo()
        public boolean tubMessage = false;      // DisplayTubMessage after the next bag's tag is printed
        public final Map<String, String> config = new LinkedHashMap<>();
        public final Map<String, Integer> failCodes = new ConcurrentHashMap<>(); // Function (or "*") -> Code
        public final Set<String> silent = ConcurrentHashMap.newKeySet();          // Functions left unanswered
        public volatile String dropAfter;       // drop the connection once after this Function

        public Settings() {
            String[] kv = {"faceIdentRetryCount", "3", "getFlightInfoRetryCount", "1", "printBagTagRetryCount", "3",
                    "scanBagTagRetryCount", "1", "printHeavyTagRetryCount", "1", "securityConsentCount", "1",
                    "heavyBagWeight", "20", "allowedWeight", "50", "bagOverLengthTolerance", "0.2",
                    "weightDropTolerance", "0.2", "weightDiffTolerance", "0.2", "bagMoveCounter", "3",
                    "claimTagControl", "0", "heavyTagControl", "1", "bagTransferCheckRetryCount", "10",
                    "bagTransferCheckInterval", "0.5", "scanPassportRetryCount", "3",
                    "allowDropBagGateOpenMin", "999999", "allowDropBagGateCloseMin", "-999999",
                    "serverConnFailureWaitInterval", "2000", "serverConnFailureRetryCount", "5",
                    "serverConnFailureResendWaitInterval", "1000"};
            for (int i = 0; i < kv.length; i += 2) config.put(kv[i], kv[i + 1]);
        }

        /** bagdrop.<field> for plain fields, bagdrop.config.<key>, bagdrop.failCodes=F:code,..., bagdrop.silent=F,... */
        void readSystemProperties() throws IllegalAccessException {
            for (Field f : Settings.class.getFields()) {
                String v = System.getProperty("bagdrop." + f.getName());
                if (v == null || f.getType() == Map.class || f.getType() == Set.class) continue;
                Class<?> t = f.getType();
                f.set(this, t == int.class ? Integer.valueOf(v) : t == long.class ? Long.valueOf(v)
                        : t == double.class ? Double.valueOf(v) : t == boolean.class ? (Object) Boolean.valueOf(v) : v);
            }
            config.replaceAll((k, v) -> System.getProperty("bagdrop.config." + k, v));
            for (String p : System.getProperty("bagdrop.failCodes", "").split(","))
                if (p.contains(":")) failCodes.put(p.split(":")[0], Integer.valueOf(p.split(":")[1]));
            for (String p : System.getProperty("bagdrop.silent", "").split(",")) if (!p.isEmpty()) silent.add(p);
        }
    }

    private static class Session {
        String id, counter, bcbp, printTime;
        long expires;
        int seq = 1, dropped, allowed;
        boolean printed, ended;
        int remaining() { return (int) Math.max(0, (expires - System.currentTimeMillis()) / 1000); }
        boolean live() { return !ended && remaining() > 0; }
    }

    public final Settings settings = new Settings();
    public volatile String lastToken;
    public boolean verbose;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Object lock = new Object();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final List<JsonObject> received = new ArrayList<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "bagdrop-timer");
        t.setDaemon(true);
        return t;
    });
    private volatile Exception startError;

    private BagDropServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    public static BagDropServer start(int port) {
        BagDropServer s = new BagDropServer(port);
        s.start();
        try {
            if (!s.started.await(10, TimeUnit.SECONDS) || s.startError != null)
                throw new IllegalStateException("bag-drop stand-in did not start", s.startError);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return s;
    }

    public String url() { return "ws://127.0.0.1:" + getPort() + PATH; }

    /** Closes every connection and the listening socket: the server is gone for good. */
    @Override
    public void stop() {
        timer.shutdownNow();
        try {
            super.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Cuts every open connection at once, without a close handshake (the client sees 1006). */
    public void dropConnections() {
        for (WebSocket c : getConnections()) c.closeConnection(CloseFrame.ABNORMAL_CLOSE, "dropped");
    }

    /** Pushes {Function, Code, Remarks, UniqueId} to every open connection, e.g. AuthFail or SessionError -14. */
    public void push(String function, int code) {
        broadcast(obj("Function", function, "Code", code, "Remarks", "", "UniqueId", UUID.randomUUID().toString()));
    }

    /** Pushes PushPassengerInfo for every live session, as the server does once a bag tag is printed. */
    public void pushPassengerInfo() {
        synchronized (lock) {
            for (Session s : sessions.values()) if (s.live()) broadcast(passengerInfo(s, UUID.randomUUID().toString()));
        }
    }

    /** Pushes the belt's weight and status, as the server does to an active request when the scale or a sensor changes. */
    public void pushBelt() {
        synchronized (lock) {
            broadcast(belt("GetBeltBaggageWeight", UUID.randomUUID().toString()));
            broadcast(belt("GetBeltStatus", UUID.randomUUID().toString()));
        }
    }

    public List<JsonObject> received() {
        synchronized (received) { return new ArrayList<>(received); }
    }

    public int count(String function) {
        return (int) received().stream().filter(q -> function.equals(str(q, "Function"))).count();
    }

    /** The first request with this Function received so far, waiting up to timeoutMs; null if none came. */
    public JsonObject awaitRequest(String function, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            while (true) {
                for (JsonObject q : received) if (function.equals(str(q, "Function"))) return q;
                long left = end - System.currentTimeMillis();
                if (left <= 0) return null;
                received.wait(left);
            }
        }
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft,
            ClientHandshake request) throws InvalidDataException {
        String auth = request.getFieldValue("Authorization");
        if (!auth.startsWith("Bearer ") || auth.substring(7).trim().isEmpty())
            throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "Authorization: Bearer <token> required");
        lastToken = auth.substring(7).trim();
        return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
    }

    @Override
    public void onStart() { started.countDown(); }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) { log("open " + conn.getRemoteSocketAddress()); }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) { log("close " + code + " " + reason); }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        log("error " + ex);
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        log("<- " + message);
        JsonObject q;
        try {
            q = gson.fromJson(message, JsonObject.class);
        } catch (RuntimeException e) {
            return;
        }
        synchronized (received) {
            received.add(q);
            received.notifyAll();
        }
        String f = str(q, "Function");
        if (!settings.silent.contains(f)) synchronized (lock) { send(conn, answer(q, f)); }
        if (f.equals(settings.dropAfter)) {
            settings.dropAfter = null;
            timer.schedule(() -> conn.closeConnection(CloseFrame.ABNORMAL_CLOSE, "dropped"), 200, TimeUnit.MILLISECONDS);
        }
    }

    private JsonObject answer(JsonObject q, String f) {
        String id = str(q, "UniqueId");
        String name = f.equals("GetPassengerInfo") ? "PushPassengerInfo" : f.equals("ConfirmAttachTag")
                || (f.equals("VerifyPassport") && "T2".equals(settings.terminal)) ? "ScanTags" : f;
        Integer fail = settings.failCodes.getOrDefault(f, settings.failCodes.get("*"));
        if (fail != null) return obj("Function", name, "Code", fail, "Remarks", "Failed by the stand-in's settings", "UniqueId", id);
        Session s = sessions.get(str(q, "SessionId"));
        if (f.equals("CancelSession")) {
            if (s != null) s.ended = true;
            return obj("Function", name, "Code", s != null ? 0 : -1, "Remarks", "", "UniqueId", id);
        }
        if (!NO_SESSION.contains(f) && (s == null || !s.live()))
            return obj("Function", name, "Code", -4, "Remarks", "Session not found or expired", "UniqueId", id);
        switch (f) {
            case "GetConfig":
                return obj("Function", name, "Code", 0, "Remarks", "", "Config", gson.toJson(settings.config), "UniqueId", id);
            case "ScanQRCode":
                return pair(q, id);
            case "GetPassengerInfo":
                if (!str(q, "BCBP").isEmpty()) s.bcbp = str(q, "BCBP");
                return passengerInfo(s, id);
            case "GetBeltBaggageWeight":
            case "GetBeltStatus":
                return belt(name, id);
            case "VerifyPassport":
                if (!s.printed) printLater(s, false);
                return name.equals("ScanTags") ? scanTags(s, id)
                        : obj("Function", name, "Code", 0, "UniqueId", id, "Remarks", "", "RemainingTime", s.remaining());
            case "ConfirmAttachTag":
                return scanTags(s, id);
            case "GetBaggageTag":
                print(s);
                return obj("Function", name, "Code", 0, "Remarks", "", "LPN", tag(s.seq), "UniqueId", id, "BagSequence", s.seq);
            case "BeltAction":
                int code = settings.heightSensor ? -5003 : settings.overWeight ? -3001
                        : settings.collectorStop || settings.stop ? -3 : 0;
                if (code == 0 && s.dropped < s.seq) s.dropped = s.seq;
                return obj("Function", name, "Code", code, "RemainingTime", s.remaining(), "Remarks", "", "UniqueId", id);
            case "NewBag":
                if (s.allowed - s.dropped <= 0)
                    return obj("Function", name, "Code", -10, "Remarks", "No inactive bag left", "UniqueId", id);
                s.seq++;
                printLater(s, settings.tubMessage);
                return obj("Function", name, "Code", 0, "Remarks", "", "UniqueId", id, "RemainingTime", s.remaining());
            case "GetSessionStatus":
                return obj("Function", name, "Code", 0, "Remarks", "", "ResultData", obj("RemainingTime", s.remaining()), "UniqueId", id);
            case "ExtendSession":
                s.expires = System.currentTimeMillis() + settings.expireTime * 1000L;
                return obj("Function", name, "Code", 0, "Remarks", "", "UniqueId", id, "RemainingTime", s.remaining());
            case "ReconnectSession":
            case "Log":
                return obj("Function", name, "Code", 0, "Remarks", "", "UniqueId", id);
            case "GetImage":
                return obj("Function", name, "UniqueId", id, "Code", 0, "Type", str(q, "Type"), "Image", lottie(str(q, "Type")));
            default:
                return obj("Function", name, "Code", -1, "Remarks", "Unknown function", "UniqueId", id);
        }
    }

    /** The scale's reading or the belt's sensors, as settings hold them now. */
    private JsonObject belt(String f, String id) {
        Settings b = settings;
        if (f.equals("GetBeltBaggageWeight"))
            return obj("Function", f, "Code", 0, "Weight", b.weight, "Remarks", "", "UniqueId", id);
        return obj("Function", f, "Code", 0, "Remarks", "", "UniqueId", id, "Light", obj("CollectorStop",
                b.collectorStop, "DeskOn", b.deskOn, "DeskAvailable", b.deskAvailable, "Label", b.label,
                "Transfer", b.transfer, "Stop", b.stop, "Dispatch", b.dispatch, "HeightSensor",
                b.heightSensor, "OverWeight", b.overWeight));
    }

    private JsonObject pair(JsonObject q, String id) {
        String qr = str(q, "QrCode");
        if (qr.isEmpty() || (settings.qrCode != null && !settings.qrCode.equals(qr)))
            return obj("Function", "ScanQRCode", "Code", -1, "Remarks", "Unknown counter", "UniqueId", id);
        Session s = new Session();
        s.id = UUID.randomUUID().toString().replace("-", "");
        s.counter = settings.counter;
        s.bcbp = str(q, "BCBP");
        s.expires = System.currentTimeMillis() + settings.expireTime * 1000L;
        s.allowed = settings.noOfInactiveBag;
        if (settings.bagTagPrinted) print(s);
        sessions.put(s.id, s);
        return obj("Function", "ScanQRCode", "Code", 0, "Remarks", "", "UniqueId", id, "ResultData", obj(
                "SessionId", s.id, "Counter", s.counter, "ExpireTime", settings.expireTime, "LocalMode", settings.localMode,
                "MRZ", settings.mrz, "BagTagPrinted", settings.bagTagPrinted, "NeedPresentTD", settings.needPresentTD,
                "BaggageWeight", settings.weight, "CurrentTerminal", settings.terminal));
    }

    private JsonObject passengerInfo(Session s, String id) {
        List<JsonObject> legs = legs(s.bcbp);
        if (legs == null)
            return obj("Function", "PushPassengerInfo", "Code", -2, "Remarks", "BCBP not readable", "UniqueId", id);
        String[] name = s.bcbp.substring(2, 22).trim().split("/", 2);
        return obj("Function", "PushPassengerInfo", "Code", 0, "Remarks", "", "UniqueId", id,
                "Surname", name[0], "GivenName", name.length > 1 ? name[1] : "", "MiddleName", "", "FlightInfo", legs,
                "BagTagNumber", s.printed ? tag(s.seq) : null, "BagTagPrintTime", s.printTime,
                "BaggageWeight", settings.weight, "MaxWeightOfBag", settings.maxWeightOfBag,
                "NoOfInactiveBag", s.allowed - s.dropped, "RemainingTime", s.remaining());
    }

    private JsonObject scanTags(Session s, String id) {
        return obj("Function", "ScanTags", "Code", 0, "Remarks", "", "UniqueId", id, "RemainingTime", s.remaining(),
                "BagTagScanRequired", settings.bagTagScanRequired, "BagTagNumber", tag(s.seq),
                "HeavyTagScanRequired", settings.heavyTagRequired, "HeavyTagNumber", settings.heavyTagNumber);
    }

    private void print(Session s) {
        s.printed = true;
        s.printTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The printer prints the current bag's tag; once done the server pushes PushPassengerInfo. */
    private void printLater(Session s, boolean tub) {
        print(s);
        if (settings.printDelayMs < 0) return;
        timer.schedule(() -> {
            synchronized (lock) { broadcast(passengerInfo(s, UUID.randomUUID().toString())); }
            if (tub) push("DisplayTubMessage", 0);
        }, settings.printDelayMs, TimeUnit.MILLISECONDS);
    }

    private String tag(int seq) {
        String t = settings.bagTagNumber;
        return t.matches("\\d{1,18}") ? String.format("%0" + t.length() + "d", Long.parseLong(t) + seq - 1) : t + seq;
    }

    /** The legs of an IATA BCBP (M format): 23 + 37 characters of fixed fields per leg, then its variable part. */
    private List<JsonObject> legs(String b) {
        try {
            if (b == null || b.charAt(0) != 'M') return null;
            List<JsonObject> legs = new ArrayList<>();
            LocalDate today = LocalDate.now();
            for (int i = 0, n = b.charAt(1) - '0', p = 23; i < n; i++) {
                String from = b.substring(p + 7, p + 10), to = b.substring(p + 10, p + 13);
                String flight = b.substring(p + 13, p + 16).trim() + b.substring(p + 16, p + 21).trim().replaceFirst("^0+(?=\\d)", "");
                int day = Integer.parseInt(b.substring(p + 21, p + 24).trim());
                if (!(from + to).matches("[A-Z]{6}")) return null;
                LocalDate d = LocalDate.ofYearDay(today.getYear(), day);
                if (d.isBefore(today.minusDays(180))) d = LocalDate.ofYearDay(today.getYear() + 1, day);
                LocalDateTime dep = d.atTime(LocalTime.parse(settings.departureTime)), arr = dep.plusMinutes(settings.flightMinutes);
                legs.add(obj("DepartureAirportCode", from, "ArrivalAirportCode", to, "DepartureDate", dep.format(DATE),
                        "DepartureTime", dep.format(TIME), "FlightNumber", flight,
                        "TimeBeforeDeparture", (int) Duration.between(LocalDateTime.now(), dep).toMinutes(),
                        "ArrivalAirportName", to, "ArrivalDate", arr.format(DATE), "ArrivalTime", arr.format(TIME)));
                p += 37 + Integer.parseInt(b.substring(p + 35, p + 37), 16);
            }
            return legs.isEmpty() ? null : legs;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A small Lottie animation: one rounded square, turning once a second, its colour taken from the type. */
    private static String lottie(String type) {
        int h = type.hashCode();
        String rgb = String.format("%.3f,%.3f,%.3f", (h >> 16 & 255) / 255.0, (h >> 8 & 255) / 255.0, (h & 255) / 255.0);
        return "{\"v\":\"5.7.4\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":200,\"h\":200,\"nm\":\"" + type.replaceAll("[\"\\\\]", "")
                + "\",\"ddd\":0,\"assets\":[],\"layers\":[{\"ddd\":0,\"ind\":1,\"ty\":4,\"nm\":\"shape\",\"sr\":1,"
                + "\"ks\":{\"o\":{\"a\":0,\"k\":100},\"r\":{\"a\":1,\"k\":[{\"t\":0,\"s\":[0],\"i\":{\"x\":[0.5],\"y\":[0.5]},"
                + "\"o\":{\"x\":[0.5],\"y\":[0.5]}},{\"t\":30,\"s\":[360]}]},\"p\":{\"a\":0,\"k\":[100,100,0]},"
                + "\"a\":{\"a\":0,\"k\":[0,0,0]},\"s\":{\"a\":0,\"k\":[100,100,100]}},\"ao\":0,\"shapes\":[{\"ty\":\"gr\","
                + "\"nm\":\"box\",\"it\":[{\"ty\":\"rc\",\"d\":1,\"s\":{\"a\":0,\"k\":[120,120]},\"p\":{\"a\":0,\"k\":[0,0]},"
                + "\"r\":{\"a\":0,\"k\":16},\"nm\":\"rect\"},{\"ty\":\"fl\",\"c\":{\"a\":0,\"k\":[" + rgb + ",1]},"
                + "\"o\":{\"a\":0,\"k\":100},\"r\":1,\"nm\":\"fill\"},{\"ty\":\"tr\",\"p\":{\"a\":0,\"k\":[0,0]},"
                + "\"a\":{\"a\":0,\"k\":[0,0]},\"s\":{\"a\":0,\"k\":[100,100]},\"r\":{\"a\":0,\"k\":0},"
                + "\"o\":{\"a\":0,\"k\":100}}]}],\"ip\":0,\"op\":30,\"st\":0,\"bm\":0}]}";
    }

    private void send(WebSocket conn, JsonObject reply) {
        String text = gson.toJson(reply);
        log("-> " + text);
        if (conn.isOpen()) {
            conn.send(text);
            flushLater(conn);
        }
    }

    /**
     * Java-WebSocket's selector thread turns write interest off once it has found the queue empty, and can do so just
     * after another thread has queued a reply and turned it on; the reply would then wait for the client's next
     * message. Asking again while data stays queued sends it.
     */
    private void flushLater(WebSocket conn) {
        if (!timer.isShutdown()) timer.schedule(() -> {
            if (conn.isOpen() && conn.hasBufferedData()) {
                onWriteDemand(conn);
                flushLater(conn);
            }
        }, 50, TimeUnit.MILLISECONDS);
    }

    private void broadcast(JsonObject msg) {
        for (WebSocket c : getConnections()) send(c, msg);
    }

    /** A JSON object from key/value pairs; null values are left out, as Gson leaves out null fields. */
    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] != null)
                o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : gson.toJsonTree(kv[i + 1]));
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    private void log(String s) {
        if (verbose) System.out.println("[bagdrop] " + s);
    }

    public static void main(String[] args) throws Exception {
        BagDropServer s = new BagDropServer(Integer.getInteger("bagdrop.port", 8765));
        s.settings.readSystemProperties();
        s.verbose = true;
        s.start();
        s.started.await();
        if (s.startError != null) throw s.startError;
        System.out.println(s.url());
    }
}
