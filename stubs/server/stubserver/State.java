/*
 * Stand-in for the taxi service's driver API (test fixture), NOT the real service.
 * State: drivers, tokens, devices and bookings loaded from stubs/server/data.json, and the logic of
 * every /v1/Driver/ call, computed from the request and this state. ApiServer does the HTTP side.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

final class State {

    /** One reply: error_code, the key of its message in data.json "messages", and data (or null). */
    static final class Reply {
        final int code; final String msg; final JsonObject data;
        Reply(int code, String msg, JsonObject data) { this.code = code; this.msg = msg; this.data = data; }
    }

    static final class Driver {
        String email, password, status, deviceId = "", deviceType = "", token;
        JsonObject info;
        double[] location;
    }

    static final class Booking {
        JsonObject src;               // the data.json entry (addresses, places, fares, customer, promotion)
        String id, type, driver;      // driver = e-mail of the assigned driver, or null
        int status;
        Date bookingDate, pickupOn, pickedUp;
        boolean priced;               // fare, extra and totals are final
        double fare, extra, fee, tips, total, afterDiscount;
        String mcpTransaction = "";
        String s(String k) { return src.has(k) && !src.get(k).isJsonNull() ? src.get(k).getAsString() : ""; }
        double d(String k) { return src.has(k) && !src.get(k).isJsonNull() ? src.get(k).getAsDouble() : 0; }
        JsonObject promo() { return src.has("promotion") ? src.getAsJsonObject("promotion") : null; }
        boolean active() { return status == 2 || status == 3 || status == 7; }
        boolean ended() { return status == 0 || status == 4 || status == 5 || status == 8; }
    }

    static final String[] STATUS_TEXT = {"cancelled", "pending", "processing", "picked up", "no show",
            "completed", "expired", "arrived", "driver cancelled"};
    static final int HISTORY_PAGE_SIZE = 10;

    final JsonObject data;
    final JsonArray languages = new JsonArray();
    final Map<String, Driver> drivers = new LinkedHashMap<>();     // key: lower-case e-mail
    final Map<String, String> tokens = new HashMap<>();            // active token -> e-mail
    final Map<String, String> devices = new LinkedHashMap<>();     // registered device id -> type
    final Map<String, Booking> bookings = new LinkedHashMap<>();
    boolean emergency; String emergencyMessage, emergencyRedirect;
    boolean masterPassDeclined;     // MasterPass charges fail: completeBooking answers 4 (collect cash)
    private final SecureRandom random = new SecureRandom();
    private final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    State(Path dataFile) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        List<JsonObject> langs = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("languages")) langs.add(e.getAsJsonObject());
        langs.sort(Comparator.comparingInt(l -> l.get("lang_id").getAsInt()));
        langs.forEach(languages::add);
        JsonObject em = data.getAsJsonObject("emergency");
        emergency = em.get("status").getAsBoolean();
        emergencyMessage = em.get("message").getAsString();
        emergencyRedirect = em.get("redirect").getAsString();
        for (JsonElement e : data.getAsJsonArray("drivers")) {
            JsonObject o = e.getAsJsonObject();
            Driver d = new Driver();
            d.info = o.getAsJsonObject("info");
            d.email = d.info.get("driver_email").getAsString();
            d.password = o.get("password").getAsString();
            d.status = o.get("status").getAsString();
            drivers.put(d.email.toLowerCase(Locale.ROOT), d);
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : data.getAsJsonArray("bookings")) {
            Booking b = new Booking();
            b.src = e.getAsJsonObject();
            b.id = b.s("booking_id");
            b.type = b.s("booking_type");
            b.status = b.src.get("status_value").getAsInt();
            b.driver = b.src.has("driver") ? b.src.get("driver").getAsString() : null;
            b.fare = b.d("estimated_fare"); b.fee = b.d("booking_fee"); b.tips = b.d("tips_amount");
            if (b.src.has("months_ago")) {           // an ended booking of the history
                b.bookingDate = pastDate(b.src.get("months_ago").getAsInt(), b.src.get("day").getAsInt(), b.s("time"), now);
                b.pickupOn = b.bookingDate;
                if (b.status == 5) {
                    b.pickedUp = new Date(b.bookingDate.getTime() + 8 * 60000L);
                    b.mcpTransaction = b.s("mcpayment_transactionid");
                    price(b, b.fare, b.d("extra_amount"));
                }
            } else {                                 // a booking offered to drivers
                b.bookingDate = new Date(now - 60000L * b.src.get("booked_minutes_ago").getAsInt());
                b.pickupOn = b.src.has("pickup_in_minutes")
                        ? new Date(now + 60000L * b.src.get("pickup_in_minutes").getAsInt()) : b.bookingDate;
            }
            bookings.put(b.id, b);
        }
    }

    /** Day and time in the month months ago; never later than now, never before this month's start. */
    private static Date pastDate(int monthsAgo, int day, String time, long now) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        long monthStart = c.getTimeInMillis();
        c.add(Calendar.MONTH, -monthsAgo);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        String[] t = time.split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(t[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(t[1]));
        c.set(Calendar.SECOND, Integer.parseInt(t[2]));
        if (monthsAgo == 0 && c.getTimeInMillis() > now - 60000L) return new Date(Math.max(monthStart, now - 60000L));
        return c.getTime();
    }

    /** Totals: total = fare + extra + fee + tips; Percent takes amount% of the total, Absolute takes amount off. */
    static void price(Booking b, double fare, double extra) {
        b.fare = fare; b.extra = extra; b.priced = true;
        b.total = round(fare + extra + b.fee + b.tips);
        double discount = 0;
        JsonObject p = b.promo();
        if (p != null) {
            double amount = p.get("promo_amount").getAsDouble();
            discount = "Percent".equalsIgnoreCase(p.get("promo_type").getAsString())
                    ? b.total * amount / 100 : amount;
        }
        b.afterDiscount = round(Math.max(0, b.total - discount));
    }

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    String time(Date d) { synchronized (fmt) { return d == null ? "" : fmt.format(d); } }

    // ---------------------------------------------------------------- the calls

    synchronized Reply call(String name, Map<String, String> p) {
        switch (name) {
            case "RegisterDevice": return registerDevice(p);
            case "Login": return login(p);
            case "GetMasterData": return new Reply(0, "master_data_ok", wrap("master_data", masterData()));
        }
        Driver d = driverOf(p.get("Driver_Token"));
        if (d == null) return new Reply(406, "invalid_token", null);
        switch (name) {
            case "GetStatus": return getStatus(d);
            case "SetStatus": return setStatus(d, p);
            case "UpdateDevice": return updateDevice(d, p);
            case "Logout": tokens.remove(d.token); d.token = null; return new Reply(0, "logout_ok", new JsonObject());
            case "GetIncomingBooking": return incoming(d, p);
            case "AcceptBooking": return accept(d, p);
            case "ViewBooking": return view(d, p);
            case "UpdateBookingStatus": return updateBookingStatus(d, p);
            case "completeBooking": return complete(d, p);
            case "CancelBooking": return cancel(d, p);
            case "GetBookingHistory": return history(d, p);
            case "updateLocation": return updateLocation(d, p);
            default: return new Reply(404, "not_found", null);
        }
    }

    private Reply registerDevice(Map<String, String> p) {
        String id = p.getOrDefault("Device_ID", "").trim();
        if (id.isEmpty()) return new Reply(400, "device_required", null);
        devices.put(id, p.getOrDefault("Device_Type", ""));
        return new Reply(0, "device_registered", new JsonObject());
    }

    private Reply login(Map<String, String> p) {
        Driver d = drivers.get(p.getOrDefault("Email", "").trim().toLowerCase(Locale.ROOT));
        if (d == null || !d.password.equals(p.getOrDefault("Password", "").trim())) return new Reply(400, "wrong_password", null);
        if (d.token != null) tokens.remove(d.token);      // one session per driver
        byte[] raw = new byte[16];
        random.nextBytes(raw);
        StringBuilder t = new StringBuilder();
        for (byte x : raw) t.append(String.format("%02x", x));
        d.token = t.toString();
        tokens.put(d.token, d.email);
        d.deviceId = p.getOrDefault("Device_ID", "");
        d.deviceType = p.getOrDefault("Device_Type", "");
        JsonObject info = d.info.deepCopy();
        info.addProperty("driver_token", d.token);
        return new Reply(0, "login_ok", wrap("driver_info", info));
    }

    JsonObject masterData() {
        JsonObject m = new JsonObject();
        m.add("app_versions", data.get("app_versions").deepCopy());
        m.add("app_content", data.get("app_content").deepCopy());
        m.add("languages", languages.deepCopy());
        JsonObject em = new JsonObject();
        em.addProperty("status", emergency);
        em.addProperty("message", emergencyMessage);
        em.addProperty("redirect", emergencyRedirect);
        m.add("emergency", em);
        return m;
    }

    private Reply getStatus(Driver d) {
        JsonObject out = new JsonObject();
        out.addProperty("driver_status", d.status);
        Booking cur = current(d, true);
        if (cur != null) out.add("booking_info", bookingInfo(cur));
        return new Reply(0, "status_ok", out);
    }

    /** The driver's active booking: express first, then advance ones by pick-up time (only those due if dueOnly). */
    Booking current(Driver d, boolean dueOnly) {
        Booking best = null;
        long now = System.currentTimeMillis();
        for (Booking b : bookings.values()) {
            if (!b.active() || !d.email.equals(b.driver)) continue;
            boolean express = !"advance".equalsIgnoreCase(b.type);
            if (express) return b;
            if (dueOnly && b.pickupOn.getTime() > now && b.status == 2) continue;
            if (best == null || b.pickupOn.before(best.pickupOn)) best = b;
        }
        return best;
    }

    private Reply setStatus(Driver d, Map<String, String> p) {
        String s = p.getOrDefault("Status", "");
        if (!s.equals("break") && !s.equals("ready")) return new Reply(400, "invalid_status", null);
        d.status = s;
        JsonObject out = new JsonObject();
        out.addProperty("driver_status", s);
        return new Reply(0, "status_updated", out);
    }

    private Reply updateDevice(Driver d, Map<String, String> p) {
        String id = p.getOrDefault("Device_ID", "").trim();
        if (id.isEmpty()) return new Reply(400, "device_required", null);
        d.deviceId = id;
        d.deviceType = p.getOrDefault("Device_Type", "");
        return new Reply(0, "device_updated", new JsonObject());
    }

    private Reply incoming(Driver d, Map<String, String> p) {
        int index = Math.max(1, intParam(p, "Page_Index", 1)), size = Math.max(1, intParam(p, "Page_Size", 3));
        List<Booking> pending = new ArrayList<>();
        for (Booking b : bookings.values()) if (b.status == 1) pending.add(b);
        JsonArray rows = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(pending.size(), index * size); i++) {
            rows.add(bookingInfo(pending.get(i)));
        }
        JsonObject out = new JsonObject();
        out.addProperty("page_index", index);
        out.addProperty("is_last_page", index * size >= pending.size());
        out.add("incoming_booking", rows);
        Booking cur = current(d, false);
        if (cur != null) out.add("processing_booking", bookingInfo(cur));
        return new Reply(0, "incoming_ok", out);
    }

    private Reply accept(Driver d, Map<String, String> p) {
        Booking b = bookings.get(p.getOrDefault("Booking_ID", ""));
        if (b == null) return new Reply(400, "booking_not_found", null);
        if (b.status != 1) return new Reply(400, "booking_taken", null);
        b.status = 2;
        b.driver = d.email;
        return new Reply(0, "booking_accepted", wrap("booking_info", bookingInfo(b)));
    }

    private Booking own(Driver d, Map<String, String> p) {
        Booking b = bookings.get(p.getOrDefault("Booking_ID", ""));
        return b != null && d.email.equals(b.driver) ? b : null;
    }

    private Reply view(Driver d, Map<String, String> p) {
        Booking b = own(d, p);
        return b == null ? new Reply(400, "booking_not_found", null) : new Reply(0, "booking_ok", wrap("booking_info", bookingInfo(b)));
    }

    private Reply updateBookingStatus(Driver d, Map<String, String> p) {
        Booking b = own(d, p);
        if (b == null) return new Reply(400, "booking_not_found", null);
        String s = p.getOrDefault("Status", "");
        int to = s.equals("arrived") ? 7 : s.equals("no show") ? 4 : s.equals("picked up") ? 3 : -1;
        boolean allowed = to == 7 ? b.status == 2 : (to == 4 || to == 3) && (b.status == 2 || b.status == 7);
        if (!allowed) return new Reply(400, "invalid_status", null);
        b.status = to;
        if (to == 3) b.pickedUp = new Date();
        return new Reply(0, "booking_status_updated", wrap("booking_info", bookingInfo(b)));
    }

    private Reply complete(Driver d, Map<String, String> p) {
        Booking b = own(d, p);
        if (b == null) return new Reply(400, "booking_not_found", null);
        if (b.status == 5) return new Reply(5, "booking_already_completed", null);
        if (!b.active()) return new Reply(400, "invalid_status", null);
        double fare, extra;
        try {
            fare = Double.parseDouble(p.getOrDefault("Booking_Estimated_Fare", ""));
            extra = Double.parseDouble(p.getOrDefault("Booking_Extra", "0"));
        } catch (NumberFormatException e) {
            return new Reply(400, "invalid_amount", null);
        }
        if (!(fare > 0 && fare <= 999.99 && extra >= 0 && extra <= 399.99)) return new Reply(400, "invalid_amount", null);
        price(b, fare, extra);
        if (b.pickedUp == null) b.pickedUp = new Date();
        boolean charged = b.src.get("pay_with_mcpayment").getAsBoolean() && !masterPassDeclined;
        if (charged) b.mcpTransaction = "MCP-" + b.id + "-" + (System.currentTimeMillis() % 100000);
        b.status = 5;
        if (b.src.get("pay_with_mcpayment").getAsBoolean() && !charged) return new Reply(4, "masterpass_declined", null);
        return new Reply(0, "booking_completed", wrap("booking_info", bookingInfo(b)));
    }

    private Reply cancel(Driver d, Map<String, String> p) {
        Booking b = own(d, p);
        if (b == null) return new Reply(400, "booking_not_found", null);
        if (b.status != 2) return new Reply(400, "invalid_status", null);
        b.status = 8;
        return new Reply(0, "booking_cancelled", wrap("booking_info", bookingInfo(b)));
    }

    private Reply history(Driver d, Map<String, String> p) {
        List<Booking> ended = new ArrayList<>();
        for (Booking b : bookings.values()) if (b.ended() && d.email.equals(b.driver)) ended.add(b);
        ended.sort((a, b) -> b.bookingDate.compareTo(a.bookingDate));
        JsonObject out = new JsonObject();
        out.addProperty("total_item", ended.size());
        out.addProperty("item_per_page", HISTORY_PAGE_SIZE);
        String[] months = {"this_month", "one_month_ago", "two_month_ago"};
        Calendar now = Calendar.getInstance();
        for (int m = 0; m < 3; m++) {
            Calendar c = (Calendar) now.clone();
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.add(Calendar.MONTH, -m);
            int count = 0; double sum = 0;
            Calendar bc = Calendar.getInstance();
            for (Booking b : ended) {
                bc.setTime(b.bookingDate);
                if (b.status != 5 || bc.get(Calendar.YEAR) != c.get(Calendar.YEAR) || bc.get(Calendar.MONTH) != c.get(Calendar.MONTH)) continue;
                count++;
                sum += b.afterDiscount > 0 ? b.afterDiscount : b.total;
            }
            JsonObject o = new JsonObject();
            o.addProperty("total_booking", count);
            o.addProperty("total", round(sum));
            out.add(months[m], o);
        }
        int index = Math.max(1, intParam(p, "Page_Index", 1));
        JsonArray rows = new JsonArray();
        for (int i = (index - 1) * HISTORY_PAGE_SIZE; i < Math.min(ended.size(), index * HISTORY_PAGE_SIZE); i++) {
            Booking b = ended.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("booking_id", b.id);
            o.addProperty("booking_no", b.s("booking_no"));
            o.addProperty("booking_date", time(b.bookingDate));
            o.addProperty("picked_up_date", time(b.pickedUp));
            o.addProperty("pick_up_location", b.s("booking_from"));
            o.addProperty("drop_off_location", b.s("booking_to"));
            o.addProperty("booking_status", b.status == 5 ? "completed" : "cancelled");
            o.addProperty("pickup_on", time(b.pickupOn));
            o.addProperty("booking_type", b.type);
            o.addProperty("pick_up_placeid", b.s("placeid_from"));
            o.addProperty("drop_off_placeid", b.s("placeid_to"));
            o.addProperty("mcpayment_transactionid", b.mcpTransaction);
            o.addProperty("estimated_fare", b.fare);
            o.addProperty("extra_amount", b.extra);
            o.addProperty("tips_amount", b.tips);
            o.addProperty("total_amount", b.total);
            o.addProperty("total_amount_after_discount", b.afterDiscount);
            o.addProperty("pay_with_mcpayment", b.src.get("pay_with_mcpayment").getAsBoolean());
            JsonObject promo = b.promo();
            o.addProperty("promo_type", promo == null ? "" : promo.get("promo_type").getAsString());
            if (promo == null) o.addProperty("promo_amount", "");
            else o.addProperty("promo_amount", promo.get("promo_amount").getAsDouble());
            rows.add(o);
        }
        out.add("booking_list", rows);
        return new Reply(0, "history_ok", out);
    }

    private Reply updateLocation(Driver d, Map<String, String> p) {
        try {
            double lat = Double.parseDouble(p.getOrDefault("Lat", "")), lng = Double.parseDouble(p.getOrDefault("Long", ""));
            if (Math.abs(lat) > 90 || Math.abs(lng) > 180) return new Reply(400, "invalid_location", null);
            d.location = new double[]{lat, lng};
            return new Reply(0, "location_updated", new JsonObject());
        } catch (NumberFormatException e) {
            return new Reply(400, "invalid_location", null);
        }
    }

    /** The booking object "B" of the app's parsers. */
    JsonObject bookingInfo(Booking b) {
        JsonObject o = new JsonObject();
        o.addProperty("booking_id", b.id);
        o.addProperty("booking_no", b.s("booking_no"));
        o.addProperty("booking_date", time(b.bookingDate));
        o.addProperty("booking_pick_up", time(b.pickedUp));
        o.addProperty("booking_reason", b.s("booking_reason"));
        o.addProperty("booking_comment", "");
        for (String k : new String[]{"placeid_from", "booking_from", "placeid_to", "booking_to", "booking_note", "tunnel_name"})
            o.addProperty(k, b.s(k));
        for (String k : new String[]{"booking_from_lat", "booking_from_long", "booking_to_lat", "booking_to_long"})
            o.addProperty(k, b.d(k));
        o.addProperty("booking_status", b.status >= 0 ? STATUS_TEXT[b.status] : "no bid");
        o.addProperty("booking_status_value", b.status);
        boolean mcp = b.src.get("pay_with_mcpayment").getAsBoolean();
        o.addProperty("pay_with_mcpayment", mcp);
        o.addProperty("mcpayment_status", mcp && b.status == 5 && !b.mcpTransaction.isEmpty());
        o.addProperty("mcpayment_message", "");
        o.addProperty("estimated_fare", b.fare);
        o.addProperty("booking_fee", b.fee);
        o.addProperty("extra_amount", b.extra);
        o.addProperty("tips_amount", b.tips);
        o.addProperty("total_amount", b.priced ? b.total : round(b.fare + b.fee + b.tips));
        o.addProperty("total_amount_after_discount", b.priced ? b.afterDiscount : 0);
        o.addProperty("pickup_on", time(b.pickupOn));
        o.addProperty("booking_type", b.type);
        o.addProperty("time_out", 60);
        JsonObject customers = data.getAsJsonObject("customers");
        if (customers.has(b.s("customer_id"))) o.add("customer_info", customers.get(b.s("customer_id")).deepCopy());
        if (b.promo() != null) o.add("promotion_info", b.promo().deepCopy());
        return o;
    }

    /** Google Places details reply for a place id and language ("zh-TW" or anything else = "en"). */
    synchronized JsonObject place(String placeId, String language) {
        JsonObject out = new JsonObject();
        JsonObject places = data.getAsJsonObject("places");
        if (placeId == null || placeId.isEmpty()) { out.addProperty("status", "INVALID_REQUEST"); return out; }
        if (!places.has(placeId)) { out.addProperty("status", "NOT_FOUND"); return out; }
        JsonObject pl = places.getAsJsonObject(placeId);
        // The result holds only place_id, name and formatted_address, and the reply has no
        // html_attributions array. A real Google Places Details result also carries fields such as
        // geometry and address components.
        JsonObject r = new JsonObject();
        r.addProperty("place_id", placeId);
        // The name comes from a stored "zh-TW" or "en" entry, and formatted_address is the same
        // for every language. Google Places instead localizes names and addresses for many
        // requested languages.
        r.addProperty("name", pl.get("zh-TW".equals(language) ? "zh-TW" : "en").getAsString());
        r.addProperty("formatted_address", pl.get("address").getAsString());
        out.add("result", r);
        out.addProperty("status", "OK");
        return out;
    }

    /** message.language[]: the text of key in each language, in language-id order. */
    JsonArray messages(String key) {
        JsonObject texts = data.getAsJsonObject("messages").getAsJsonObject(key);
        JsonArray arr = new JsonArray();
        for (JsonElement l : languages) {
            String code = l.getAsJsonObject().get("lang_code").getAsString();
            JsonObject m = new JsonObject();
            m.addProperty("code", code);
            m.addProperty("message", texts.has(code) ? texts.get(code).getAsString() : texts.get("en").getAsString());
            arr.add(m);
        }
        return arr;
    }

    Driver driverOf(String token) {
        String email = token == null ? null : tokens.get(token);
        return email == null ? null : drivers.get(email.toLowerCase(Locale.ROOT));
    }

    Driver driver(String email) {
        Driver d = drivers.get(email.trim().toLowerCase(Locale.ROOT));
        if (d == null) throw new IllegalArgumentException("no driver " + email);
        return d;
    }

    Booking booking(String id) {
        Booking b = bookings.get(id);
        if (b == null) throw new IllegalArgumentException("no booking " + id);
        return b;
    }

    private static int intParam(Map<String, String> p, String k, int def) {
        try { return (int) Double.parseDouble(p.getOrDefault(k, String.valueOf(def))); } catch (NumberFormatException e) { return def; }
    }

    private static JsonObject wrap(String key, JsonObject value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }
}
