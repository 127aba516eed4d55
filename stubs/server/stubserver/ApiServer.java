/*
 * Stand-in for the taxi service's driver API (test fixture), NOT the real service.
 * An HTTPS server on this machine (where stubs/hosts points api.example) that answers the app's /v1/Driver/ calls and the Google Places details
 * call from the state in State (data: stubs/server/data.json, key pair: stubs/server/keystore.p12,
 * both relative to the working directory, the project root). With stubs/hosts given to the JVM as
 * -Djdk.net.hosts.file, the app's host names reach it on port 443.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {

    public static final String DATA_FILE = "stubs/server/data.json";
    public static final String KEYSTORE_FILE = "stubs/server/keystore.p12";
    public static final String KEYSTORE_PASSWORD = "stubserver";
    /** Base64 of "API_USERNAME:API_PASSWORD", as every request of the app carries it. */
    public static final String AUTHORIZATION = "Basic QVBJX1VTRVJOQU1FOkFQSV9QQVNTV09SRA==";

    private static final Set<String> GET_CALLS = new HashSet<>(Arrays.asList(
            "GetMasterData", "GetStatus", "GetIncomingBooking", "ViewBooking", "GetBookingHistory"));
    private static final Set<String> POST_CALLS = new HashSet<>(Arrays.asList(
            "RegisterDevice", "Login", "SetStatus", "UpdateDevice", "Logout", "AcceptBooking",
            "UpdateBookingStatus", "completeBooking", "CancelBooking", "updateLocation"));

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final State state;
    private final HttpsServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Map<String, Integer> calls = new HashMap<>();

    private ApiServer(int port) throws IOException {
        state = new State(Paths.get(DATA_FILE));
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get(KEYSTORE_FILE))) {
                ks.load(in, KEYSTORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            // Bound where the app's host name points (stubs/hosts, through -Djdk.net.hosts.file).
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), port), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("TLS setup failed: " + e, e);
        }
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts a fresh server (state from data.json) on api.example's address and the given port, over HTTPS. */
    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer(port);
        s.server.start();
        return s;
    }

    /** Stops at once and releases the port. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ------------------------------------------------------------- state for tests

    public void setEmergency(boolean status, String message, String redirect) {
        synchronized (state) { state.emergency = status; state.emergencyMessage = message; state.emergencyRedirect = redirect; }
    }

    /** Sets the android entry of app_versions: version_code and force_update. */
    public void setAndroidVersion(int versionCode, boolean forceUpdate) {
        synchronized (state) {
            for (JsonElement e : state.data.getAsJsonArray("app_versions")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("os_platform").getAsString().equalsIgnoreCase("android")) {
                    v.addProperty("version_code", versionCode);
                    v.addProperty("version_name", "1.0." + versionCode);
                    v.addProperty("force_update", forceUpdate);
                }
            }
        }
    }

    /** "ready" or "break". */
    public String getDriverStatus(String email) { synchronized (state) { return state.driver(email).status; } }

    /** The device id bound by Login or UpdateDevice ("" if none). */
    public String getDeviceId(String email) { synchronized (state) { return state.driver(email).deviceId; } }

    /** True once RegisterDevice was called with this Device_ID. */
    public boolean isDeviceRegistered(String deviceId) { synchronized (state) { return state.devices.containsKey(deviceId); } }

    public boolean isTokenActive(String token) { synchronized (state) { return token != null && state.tokens.containsKey(token); } }

    /** The driver's active token, or null when logged out. */
    public String tokenOf(String email) { synchronized (state) { return state.driver(email).token; } }

    /** booking_status_value: 1 pending, 2 assigned, 3 picked up, 4 no show, 5 completed, 7 arrived, 8 driver cancelled, 0 cancelled. */
    public int getBookingStatus(String bookingId) { synchronized (state) { return state.booking(bookingId).status; } }

    /** Sets a booking's status, e.g. 0 when the customer cancels it (it leaves the offers). */
    public void setBookingStatus(String bookingId, int status) { synchronized (state) { state.booking(bookingId).status = status; } }

    /** While true, MasterPass charges are declined: completeBooking completes the trip and answers 4 (collect cash). */
    public void setMasterPassDeclined(boolean declined) { synchronized (state) { state.masterPassDeclined = declined; } }

    /** E-mail of the driver the booking is bound to, or null. */
    public String getBookingDriver(String bookingId) { synchronized (state) { return state.booking(bookingId).driver; } }

    /** {estimated_fare, extra_amount, total_amount, total_amount_after_discount} as stored (totals 0 until completed). */
    public double[] getBookingAmounts(String bookingId) {
        synchronized (state) {
            State.Booking b = state.booking(bookingId);
            return new double[]{b.fare, b.extra, b.total, b.afterDiscount};
        }
    }

    /** {lat, long} of the last updateLocation, or null. */
    public double[] getLastLocation(String email) {
        synchronized (state) { double[] l = state.driver(email).location; return l == null ? null : l.clone(); }
    }

    /** How many times the app has called this API (e.g. "ViewBooking") since the server started. */
    public int callCount(String name) { synchronized (calls) { return calls.getOrDefault(name, 0); } }

    /** Moves an advance booking's pick-up time to now + minutes (negative: in the past). */
    public void setAdvancePickupInMinutes(String bookingId, int minutes) {
        synchronized (state) { state.booking(bookingId).pickupOn = new Date(System.currentTimeMillis() + 60000L * minutes); }
    }

    // ------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (!AUTHORIZATION.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                send(ex, 401, envelope(new State.Reply(401, "unauthorized", null)));
                return;
            }
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            if (path.equals("/maps/api/place/details/json") && method.equals("GET")) {
                send(ex, 200, state.place(query.get("placeid"), query.get("language")));
                return;
            }
            String prefix = "/v1/Driver/";
            String name = path.startsWith(prefix) ? path.substring(prefix.length()) : "";
            synchronized (calls) { calls.merge(name, 1, Integer::sum); }
            boolean get = GET_CALLS.contains(name), post = POST_CALLS.contains(name);
            if (!(get && method.equals("GET")) && !(post && method.equals("POST"))) {
                send(ex, 404, envelope(new State.Reply(404, "not_found", null)));
                return;
            }
            Map<String, String> params = query;
            if (post) {
                params = new HashMap<>();
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                JsonElement json;
                try {
                    json = new JsonParser().parse(body);
                } catch (RuntimeException e) {
                    json = null;
                }
                if (json == null || !json.isJsonObject()) {
                    send(ex, 200, envelope(new State.Reply(400, "bad_request", null)));
                    return;
                }
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    if (v.isJsonNull()) continue;
                    params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
            State.Reply reply = state.call(name, params);
            JsonObject env = envelope(reply);
            if (name.equals("updateLocation")) env.addProperty("errorCode", reply.code);   // LocationReceiver reads "errorCode"
            send(ex, 200, env);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, envelope(new State.Reply(500, "bad_request", null)));
        } finally {
            ex.close();
        }
    }

    private JsonObject envelope(State.Reply r) {
        JsonObject env = new JsonObject();
        env.addProperty("error_code", r.code);
        JsonObject msg = new JsonObject();
        synchronized (state) { msg.add("language", state.messages(r.msg)); }
        env.add("message", msg);
        env.add("data", r.data == null ? new JsonObject() : r.data);
        return env;
    }

    private void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes;
        synchronized (state) { bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8); }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Query parameters; the app does not URL-encode them, so undecodable text is kept as it is. */
    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String part : raw.split("&")) {
            int i = part.indexOf('=');
            String k = i < 0 ? part : part.substring(0, i), v = i < 0 ? "" : part.substring(i + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }
}
