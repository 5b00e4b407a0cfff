// Stand-in of the app's API server, for the tests and the start example only (NOT the real server).
// It follows the "API contract" in DESIGN.md: form-encoded POSTs to /api/<endpoint> answered with JSON,
// plus GET /directions/json (a straight-line route as a Google encoded polyline). Drivers and orders
// live in memory; every start() seeds fresh state.
package com.welvitia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DriverApiServer {

    // ---- Seeded data (fresh on every start) ----
    /** Approved driver: is_approved "1", driver_status "online". */
    public static final String APPROVED_DRIVER_ID = "64a1f0c2e4b0a1d2c3e4f101";
    public static final String APPROVED_LOGIN_ID = "DRV101";
    public static final String APPROVED_PASSWORD = "driver101";
    public static final String APPROVED_PHONE = "9876543210";
    public static final String APPROVED_NAME = "Rajesh Kumar";
    public static final String APPROVED_EMAIL = "rajesh.kumar@example.com";
    /** Driver not approved yet: is_approved "0", driver_status "offline", no photo. */
    public static final String UNAPPROVED_DRIVER_ID = "64a1f0c2e4b0a1d2c3e4f102";
    public static final String UNAPPROVED_LOGIN_ID = "DRV102";
    public static final String UNAPPROVED_PASSWORD = "driver102";
    public static final String UNAPPROVED_PHONE = "9123456780";
    public static final String UNAPPROVED_NAME = "Suresh Patil";
    public static final String UNAPPROVED_EMAIL = "suresh.patil@example.com";
    /** A phone number no driver has. */
    public static final String UNKNOWN_PHONE = "9000000001";
    /** Order ids as sent in order-request's order_id and read from "_id" (an order's "id" is its number). */
    public static final String OPEN_ORDER_ID = "ORD5001";          // no driver yet, status "Open"
    public static final String PENDING_ORDER_ID = "ORD5002";       // approved driver, "Pending"
    public static final String INPROCESS_ORDER_ID = "ORD5003";     // approved driver, "Inprocess"
    public static final String COMPLETED_ORDER_ID = "ORD5004";     // approved driver, "Completed"

    private static final String[] DRIVER_KEYS = {"id", "_id", "driver_name", "driver_email", "driver_phone",
            "fleet_id", "rc_number", "is_approved", "driver_status"};
    private static final String[] DOC_KEYS = {"dl_front", "dl_back", "driver_image"};
    private static final String[] TRANSACTION_KEYS = {"id", "pickup_amount", "drop_amount", "to_city",
            "from_city", "order_status"};

    private final HttpServer http;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();
    /** driver id -> fields (DRIVER_KEYS, DOC_KEYS, plus "login_id", "password", "otp"). */
    private final Map<String, Map<String, String>> drivers = new LinkedHashMap<>();
    /** order _id -> fields (the order JSON keys, plus "driver_id", not sent). */
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();

    private DriverApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "driver-api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        seed();
    }

    /** Binds 127.0.0.1 on a free port, seeds fresh data and starts serving (daemon threads). */
    public static DriverApiServer start() {
        DriverApiServer s;
        try {
            s = new DriverApiServer();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API server stand-in", e);
        }
        // The JDK's dispatcher thread inherits daemon status from the thread calling start(),
        // so start it from a daemon thread: then a running server never keeps the JVM alive.
        Thread starter = new Thread(s.http::start, "driver-api-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return s;
    }

    public int port() { return http.getAddress().getPort(); }
    /** "http://127.0.0.1:PORT/api/"; the app appends the endpoint name. */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/api/"; }
    /** "http://127.0.0.1:PORT/directions/json". */
    public String directionsUrl() { return "http://127.0.0.1:" + port() + "/directions/json"; }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- Read-back helpers for tests ----
    /** The last OTP handed out for that driver, or null. */
    public synchronized String lastOtp(String driverId) { return field(drivers.get(driverId), "otp"); }
    public synchronized String password(String driverId) { return field(drivers.get(driverId), "password"); }
    public synchronized String email(String driverId) { return field(drivers.get(driverId), "driver_email"); }
    /** The driver an order belongs to ("" when open), or null for an unknown order. */
    public synchronized String orderDriver(String orderId) { return field(orders.get(orderId), "driver_id"); }
    public synchronized String orderStatus(String orderId) { return field(orders.get(orderId), "order_status"); }

    private static String field(Map<String, String> m, String key) { return m == null ? null : m.get(key); }

    // ---- Seed ----
    private void seed() {
        String docs = "http://127.0.0.1:" + port() + "/uploads/";
        driver(APPROVED_DRIVER_ID, APPROVED_LOGIN_ID, APPROVED_PASSWORD, APPROVED_NAME, APPROVED_EMAIL,
                APPROVED_PHONE, "FLT201", "MH12AB1234", "1", "online",
                docs + "dl_front_101.jpg", docs + "dl_back_101.jpg", docs + "driver_101.jpg");
        driver(UNAPPROVED_DRIVER_ID, UNAPPROVED_LOGIN_ID, UNAPPROVED_PASSWORD, UNAPPROVED_NAME, UNAPPROVED_EMAIL,
                UNAPPROVED_PHONE, "FLT202", "KA01CD5678", "0", "offline",
                docs + "dl_front_102.jpg", docs + "dl_back_102.jpg", "");
        order(OPEN_ORDER_ID, "5001", "", "Open", "Truck", "Open Body", "10 Ton",
                Place.MUMBAI, Place.PUNE, "150", "18500", "Electronics", "2024/03/11 09:15", "", "");
        order(PENDING_ORDER_ID, "5002", APPROVED_DRIVER_ID, "Pending", "Container", "20 ft", "Closed",
                Place.DELHI, Place.JAIPUR, "281", "26000", "Textiles", "2024/03/10 08:30", "", "");
        order(INPROCESS_ORDER_ID, "5003", APPROVED_DRIVER_ID, "Inprocess", "Half Body", "6 Wheel", "9 Ton",
                Place.BENGALURU, Place.CHENNAI, "346", "31000", "Furniture", "2024/03/08 07:45",
                "2024-03-09 10:30:00", "");
        order(COMPLETED_ORDER_ID, "5004", APPROVED_DRIVER_ID, "Completed", "Flat Rack", "40 ft", "Open",
                Place.AHMEDABAD, Place.SURAT, "265", "22500", "Steel Coils", "2024/03/01 11:20",
                "2024-03-02 09:00:00", "2024-03-02 06:45:00");
    }

    private void driver(String id, String login, String password, String name, String email, String phone,
                        String fleet, String rc, String approved, String status, String dlFront, String dlBack,
                        String image) {
        drivers.put(id, map("id", id, "_id", id, "driver_name", name, "driver_email", email, "driver_phone", phone,
                "fleet_id", fleet, "rc_number", rc, "is_approved", approved, "driver_status", status,
                "dl_front", dlFront, "dl_back", dlBack, "driver_image", image,
                "login_id", login, "password", password));
    }

    private enum Place {
        MUMBAI("Mumbai", "19.0760,72.8777", "Plot 12, MIDC Andheri East", "Andheri East", "Amit Shah", "9820011122"),
        PUNE("Pune", "18.5204,73.8567", "Gate 3, Hinjewadi Phase 1", "Hinjewadi", "Neha Joshi", "9822033344"),
        DELHI("Delhi", "28.6139,77.2090", "B-14, Okhla Industrial Area", "Okhla", "Vikram Singh", "9810055566"),
        JAIPUR("Jaipur", "26.9124,75.7873", "E-21, Sitapura Industrial Area", "Sitapura", "Pooja Meena", "9829077788"),
        BENGALURU("Bengaluru", "12.9716,77.5946", "No. 7, Peenya 2nd Stage", "Peenya", "Karthik Rao", "9845099900"),
        CHENNAI("Chennai", "13.0827,80.2707", "45, Guindy Industrial Estate", "Guindy", "Lakshmi Iyer", "9840012345"),
        AHMEDABAD("Ahmedabad", "23.0225,72.5714", "Shed 9, Naroda GIDC", "Naroda", "Hardik Patel", "9825067890"),
        SURAT("Surat", "21.1702,72.8311", "22, Sachin GIDC", "Sachin", "Meera Desai", "9824054321");

        final String city, latLng, address, locality, person, mobile;

        Place(String city, String latLng, String address, String locality, String person, String mobile) {
            this.city = city; this.latLng = latLng; this.address = address;
            this.locality = locality; this.person = person; this.mobile = mobile;
        }
    }

    private void order(String oid, String number, String driverId, String status, String category, String sub,
                       String spec, Place from, Place to, String km, String total, String goods, String orderDate,
                       String pickupDate, String dropDate) {
        Map<String, String> d = drivers.get(driverId);
        int amount = Integer.parseInt(total);
        orders.put(oid, map("_id", oid, "id", number, "driver_id", driverId,
                "fleet_id", d == null ? "" : d.get("fleet_id"), "rc_number", d == null ? "" : d.get("rc_number"),
                "user_id", "USR" + number, "owner_id", "OWN" + number,
                "pickup_point", from.latLng, "drop_point", to.latLng,
                "pickup_address", from.address + ", " + from.city, "drop_address", to.address + ", " + to.city,
                "fleet_category", category, "fleet_sub_category", sub, "fleet_specification", spec,
                "from_city", from.city, "to_city", to.city, "total_km", km,
                "pickup_date", pickupDate, "drop_date", dropDate, "order_status", status,
                "total_amount", total, "pickup_amount", String.valueOf(amount * 3 / 10),
                "drop_amount", String.valueOf(amount - amount * 3 / 10), "payment_mode", "Cash",
                "good_type", goods, "order_date", orderDate,
                "sender_name", from.person, "receiver_name", to.person,
                "sender_phone_number", from.mobile, "reciver_phone_number", to.mobile,
                "pickup_person_name", from.person, "pickup_person_mobile", from.mobile,
                "pickup_person_address", from.address, "pickup_person_locality", from.locality,
                "pickup_person_lat_lng", from.latLng,
                "drop_person_name", to.person, "drop_person_mobile", to.mobile,
                "drop_person_address", to.address, "drop_person_locality", to.locality,
                "drop_person_lat_lng", to.latLng, "user_mobile", "98" + number + "0011"));
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/") && "POST".equals(ex.getRequestMethod())) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String answer = api(path.substring("/api/".length()), parseForm(body));
                if (answer == null) send(ex, 404, "application/json", "{\"error\":\"Not found\"}");
                else send(ex, 200, "application/json; charset=utf-8", answer);
            } else if (path.equals("/directions/json") && "GET".equals(ex.getRequestMethod())) {
                send(ex, 200, "application/json; charset=utf-8", directions(parseForm(ex.getRequestURI().getRawQuery())));
            } else {
                send(ex, 404, "application/json", "{\"error\":\"Not found\"}");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", json(map("error", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    /** The JSON answer of an endpoint, or null for an unknown endpoint. */
    private synchronized String api(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "driver-login": {
                String login = p.getOrDefault("login_id", "").trim();
                for (Map<String, String> d : drivers.values())
                    if (d.get("login_id").equalsIgnoreCase(login) && d.get("password").equals(p.get("password")))
                        return driverAnswer(d);
                return json(map("status", "false", "error", "Invalid login id or password"));
            }
            case "check-driver-number":
                return json(map("status", byPhone(p.get("driver_phone")) == null ? "true" : "false"));
            case "driver-forgot-password": {
                Map<String, String> d = byPhone(p.get("driver_phone"));
                if (d == null) return json(map("status", "failed", "error", "No driver found with this number"));
                d.put("otp", String.valueOf(1000 + random.nextInt(9000)));
                return json(map("status", "success", "otp", d.get("otp"), "driver_id", d.get("id")));
            }
            case "driver-reset-password": {
                Map<String, String> d = drivers.get(p.getOrDefault("driver_id", ""));
                String password = p.getOrDefault("password", "");
                if (d == null) return json(map("status", "failed", "error", "Driver not found"));
                if (password.length() < 6)
                    return json(map("status", "failed", "error", "Password must be at least 6 characters"));
                d.put("password", password);
                return json(map("status", "success"));
            }
            case "driver-edit-profile": {
                Map<String, String> d = drivers.get(p.getOrDefault("id", ""));
                String email = p.getOrDefault("email", "").trim();
                if (d == null) return json(map("status", "false", "error", "Driver not found"));
                if (email.isEmpty()) return json(map("status", "false", "error", "Email is required"));
                d.put("driver_email", email);
                return driverAnswer(d);
            }
            case "driver-orders":
            case "driver-my-transaction": {
                String driverId = p.getOrDefault("driver_id", "");
                if (!drivers.containsKey(driverId)) return json(map("status", "false", "message", "Driver not found"));
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> o : orders.values())
                    if (o.get("driver_id").equals(driverId))
                        rows.add(endpoint.equals("driver-orders") ? orderJson(o) : pick(o, TRANSACTION_KEYS));
                return json(map("status", "true", "orderData", rows));
            }
            case "order-request": {
                String driverId = p.getOrDefault("driver_id", "");
                String request = p.getOrDefault("order_request", "");
                Map<String, String> d = drivers.get(driverId);
                Map<String, String> o = byOrderId(p.getOrDefault("order_id", ""));
                if (d == null) return json(map("status", "false", "message", "Driver not found"));
                if (o == null || !o.get("driver_id").isEmpty())
                    return json(map("status", "false", "message", "Order already taken"));
                if (request.equalsIgnoreCase("decline")) return json(map("status", "true"));
                if (!request.equalsIgnoreCase("accept"))
                    return json(map("status", "false", "message", "Invalid order request"));
                o.put("driver_id", driverId);
                o.put("fleet_id", d.get("fleet_id"));
                o.put("rc_number", d.get("rc_number"));
                o.put("order_status", "Pending");
                o.put("pickup_date", "");
                o.put("drop_date", "");
                return json(map("status", "true", "orderData", orderJson(o)));
            }
            default:
                return null;
        }
    }

    private String driverAnswer(Map<String, String> d) {
        return json(map("status", "true", "driver", pick(d, DRIVER_KEYS), "documentUrls", pick(d, DOC_KEYS)));
    }

    private Map<String, String> byPhone(String phone) {
        String digits = phone == null ? "" : phone.trim();
        for (Map<String, String> d : drivers.values()) if (d.get("driver_phone").equals(digits)) return d;
        return null;
    }

    private Map<String, String> byOrderId(String id) {
        for (Map<String, String> o : orders.values())
            if (o.get("_id").equals(id.trim()) || o.get("id").equals(id.trim())) return o;
        return null;
    }

    private static Map<String, Object> orderJson(Map<String, String> o) {
        Map<String, Object> m = new LinkedHashMap<>(o);
        m.remove("driver_id");
        return m;
    }

    private static Map<String, Object> pick(Map<String, String> from, String[] keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, from.get(k));
        return m;
    }

    // ---- Directions ----
    private static String directions(Map<String, String> q) {
        // Unlike Google's Directions service, which also takes addresses or place names and
        // answers with a "status" field plus legs and steps, this accepts origin and destination
        // only as "lat,lng" text and answers with nothing but routes[0].overview_polyline.points;
        // every other query parameter, the API key included, is ignored.
        double[] a = latLng(q.get("origin")), b = latLng(q.get("destination"));
        // An origin or destination that does not parse, or lies beyond 90 degrees latitude or 180
        // degrees longitude, gives an empty routes list with no "status" field, whereas Google's
        // service reports such a failure in its status.
        if (a == null || b == null) return json(map("routes", List.of()));
        // Where Google's overview line follows roads, this one is always five evenly spaced points
        // on the straight line, both ends included: for origin 10,20 and destination 14,24 they
        // are 10,20 then 11,21, 12,22, 13,23 and 14,24.
        int steps = 4;
        StringBuilder points = new StringBuilder();
        long prevLat = 0, prevLng = 0;
        for (int i = 0; i <= steps; i++) {
            long lat = Math.round((a[0] + (b[0] - a[0]) * i / steps) * 1e5);
            long lng = Math.round((a[1] + (b[1] - a[1]) * i / steps) * 1e5);
            encode(lat - prevLat, points);
            encode(lng - prevLng, points);
            prevLat = lat;
            prevLng = lng;
        }
        return json(map("routes", List.of(map("overview_polyline", map("points", points.toString())))));
    }

    private static double[] latLng(String s) {
        if (s == null) return null;
        String[] parts = s.split(",");
        if (parts.length != 2) return null;
        try {
            double lat = Double.parseDouble(parts[0].trim()), lng = Double.parseDouble(parts[1].trim());
            if (!(Math.abs(lat) <= 90 && Math.abs(lng) <= 180)) return null;
            return new double[]{lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** One value of Google's encoded polyline format: zigzag, then 5-bit chunks + 63. */
    private static void encode(long delta, StringBuilder out) {
        long v = delta < 0 ? ~(delta << 1) : delta << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    // ---- Small helpers: form parsing and JSON writing ----
    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException bad) {
                m.put(k, v);
            }
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> map(Object... kv) {
        Map<String, V> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], (V) kv[i + 1]);
        return m;
    }

    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(v, sb);
        return sb.toString();
    }

    private static void write(Object v, StringBuilder sb) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                write(String.valueOf(e.getKey()), sb);
                sb.append(':');
                write(e.getValue(), sb);
            }
            sb.append('}');
        } else if (v instanceof Iterable) {
            sb.append('[');
            boolean first = true;
            for (Object o : (Iterable<?>) v) {
                if (!first) sb.append(',');
                first = false;
                write(o, sb);
            }
            sb.append(']');
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else {
            String s = v.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
