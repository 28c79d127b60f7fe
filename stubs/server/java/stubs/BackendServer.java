// Stands in for the app's own fuel prices backend (network/Api through network/ApiService):
// GET /api/v1/search and /api/v1/favorites, plus the brand icons its stations point at. It serves
// the made-up stations of /stubs/data.json on 127.0.0.1 and computes every answer from the query.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class BackendServer {

    private static final String JSON = "application/json";
    /**
     * The pattern of BaseApi.gson's dates, written in UTC.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssz";
    private static final List<String> FUEL_TYPES =
            Arrays.asList("sp95", "sp98", "sp95_e10", "gazole", "e85", "gpl");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static String baseUrl;
    /**
     * The host's side of an outage, set by tests: 0 serves as usual, 503 answers every request with
     * that error, -1 drops every connection unanswered, as a lost network would.
     */
    private static volatile int outage;
    private static final Map<Long, JsonObject> stations = new LinkedHashMap<>();
    private static byte[] icon;

    private BackendServer() {
    }

    /**
     * Starts the server once per JVM and returns its base URL, e.g. "http://127.0.0.1:41234/".
     */
    public static synchronized String start() {
        if (baseUrl == null) {
            try {
                HttpServer server = HttpServer.create(
                        new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
                String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
                loadStations(url);
                try (InputStream in = BackendServer.class.getResourceAsStream("/stubs/icon.png")) {
                    icon = in.readAllBytes();
                }
                serve(server, BackendServer::handle, "backend-stub");
                baseUrl = url;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("The backend stub could not start", e);
            }
        }
        return baseUrl;
    }

    /**
     * Serves on daemon threads, so that the JVM can end with the server running.
     */
    static void serve(HttpServer server, HttpHandler handler, String name)
            throws InterruptedException {
        server.createContext("/", handler);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        }));
        // The server's dispatcher thread takes the daemon flag of the thread starting it
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /**
     * Reads the stations into their wire form: icons under url, dates in DATE_PATTERN.
     */
    private static void loadStations(String url) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try (InputStream in = BackendServer.class.getResourceAsStream("/stubs/data.json")) {
            JsonObject data = new JsonParser()
                    .parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement element : data.getAsJsonArray("stations")) {
                JsonObject station = element.getAsJsonObject();
                JsonObject brand = station.getAsJsonObject("brand");
                brand.addProperty("icon", brand.get("icon").getAsString().replace("{base}", url));
                for (JsonElement price : station.getAsJsonArray("prices")) {
                    formatDate(price.getAsJsonObject(), format);
                }
                formatDate(station, format);
                stations.put(station.get("id").getAsLong(), station);
            }
        }
    }

    private static void formatDate(JsonObject object, SimpleDateFormat format) {
        Instant instant = Instant.parse(object.get("updated_at").getAsString());
        object.addProperty("updated_at", format.format(Date.from(instant)));
    }

    public static void setOutage(int status) {
        outage = status;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            if (outage != 0) {
                if (outage > 0) {
                    sendError(exchange, outage, "service_unavailable", "The service is down");
                }
                return;
            }
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.equals("/api/v1/search")) {
                send(exchange, 200, JSON, GSON.toJson(search(query)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api/v1/favorites")) {
                send(exchange, 200, JSON, GSON.toJson(favorites(query)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/icons/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", icon);
            } else {
                sendError(exchange, 404, "not_found", "Unknown path: " + path);
            }
        } catch (IllegalArgumentException e) {
            sendError(exchange, 400, "bad_request", e.getMessage());
        } catch (RuntimeException e) {
            sendError(exchange, 500, "internal_server_error", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /**
     * Stations within distance km that sell one of fuel_types, sorted by distance or by their
     * lowest price among those fuels, at most limit of them.
     */
    private static JsonArray search(Map<String, String> query) {
        double latitude = number(query, "latitude", 90);
        double longitude = number(query, "longitude", 180);
        int limit = count(query, "limit");
        int distance = count(query, "distance");
        List<String> fuelTypes = new ArrayList<>();
        for (String fuelType : required(query, "fuel_types").split(",")) {
            if (!fuelType.trim().isEmpty()) {
                if (!FUEL_TYPES.contains(fuelType.trim())) {
                    throw new IllegalArgumentException("Unknown fuel type: " + fuelType);
                }
                fuelTypes.add(fuelType.trim());
            }
        }
        String sort = required(query, "sort");
        if (!sort.equals("distance") && !sort.equals("price")) {
            throw new IllegalArgumentException("Unknown sort: " + sort);
        }

        List<JsonObject> found = new ArrayList<>();
        Map<JsonObject, double[]> keys = new IdentityHashMap<>();
        for (JsonObject station : stations.values()) {
            double km = haversine(latitude, longitude,
                    station.get("latitude").getAsDouble(), station.get("longitude").getAsDouble());
            double lowest = Double.MAX_VALUE;
            for (JsonElement element : station.getAsJsonArray("prices")) {
                JsonObject price = element.getAsJsonObject();
                if (fuelTypes.contains(price.get("fuel_type").getAsString())) {
                    lowest = Math.min(lowest, price.get("price").getAsDouble());
                }
            }
            if (km <= distance && lowest != Double.MAX_VALUE) {
                found.add(station);
                keys.put(station, sort.equals("price") ? new double[]{lowest, km} : new double[]{km});
            }
        }
        found.sort(Comparator.comparing(keys::get, Arrays::compare));

        JsonArray result = new JsonArray();
        for (JsonObject station : found.subList(0, Math.min(limit, found.size()))) {
            result.add(station);
        }
        return result;
    }

    /**
     * The stations of the comma-separated ids, in their order; unknown ids are skipped.
     */
    private static JsonArray favorites(Map<String, String> query) {
        JsonArray result = new JsonArray();
        for (String id : required(query, "ids").split(",")) {
            if (!id.trim().isEmpty()) {
                JsonObject station = stations.get(parse(id.trim(), "ids", Long::parseLong));
                if (station != null) {
                    result.add(station);
                }
            }
        }
        return result;
    }

    private static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(a));
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String required(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null) {
            throw new IllegalArgumentException("Missing parameter: " + name);
        }
        return value;
    }

    private static double number(Map<String, String> query, String name, double bound) {
        double value = parse(required(query, name), name, Double::parseDouble);
        if (!(value >= -bound && value <= bound)) {
            throw new IllegalArgumentException("Out of range " + name + ": " + value);
        }
        return value;
    }

    private static int count(Map<String, String> query, String name) {
        int value = parse(required(query, name), name, Integer::parseInt);
        if (value < 0) {
            throw new IllegalArgumentException("Negative " + name + ": " + value);
        }
        return value;
    }

    private static <T> T parse(String value, String name, Function<String, T> parser) {
        try {
            return parser.apply(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Unreadable " + name + ": " + value);
        }
    }

    private static void sendError(HttpExchange exchange, int status, String code, String message)
            throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("status", status);
        error.addProperty("error_code", code);
        error.addProperty("error", message);
        send(exchange, status, JSON, GSON.toJson(error).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

}
