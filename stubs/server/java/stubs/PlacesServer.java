// Stands in for the Places web service that network/MapsApi calls through network/MapsApiService:
// GET /maps/api/place/autocomplete/json and /maps/api/place/details/json. It serves the made-up
// places of /stubs/data.json on 127.0.0.1 and computes every answer from the query.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PlacesServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static String baseUrl;
    /**
     * The host's side of an outage, set by tests: 0 serves as usual, 503 answers every request with
     * that error, -1 drops every connection unanswered, as a lost network would.
     */
    private static volatile int outage;
    private static final List<JsonObject> places = new ArrayList<>();

    private PlacesServer() {
    }

    /**
     * Starts the server once per JVM and returns its base URL, e.g. "http://127.0.0.1:41235/".
     */
    public static synchronized String start() {
        if (baseUrl == null) {
            try {
                try (InputStream in = PlacesServer.class.getResourceAsStream("/stubs/data.json")) {
                    JsonObject data = new JsonParser()
                            .parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    for (JsonElement place : data.getAsJsonArray("places")) {
                        places.add(place.getAsJsonObject());
                    }
                }
                HttpServer server = HttpServer.create(
                        new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
                BackendServer.serve(server, PlacesServer::handle, "places-stub");
                baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("The places stub could not start", e);
            }
        }
        return baseUrl;
    }

    public static void setOutage(int status) {
        outage = status;
    }

    /**
     * Reads no key parameter, so a request without one is answered as usual, whereas the public
     * Places service answers it with REQUEST_DENIED.
     */
    private static void handle(HttpExchange exchange) throws IOException {
        try {
            if (outage != 0) {
                if (outage > 0) {
                    send(exchange, outage, status("UNKNOWN_ERROR", "The service is down"));
                }
                return;
            }
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = BackendServer.parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.equals("/maps/api/place/autocomplete/json")) {
                send(exchange, 200, autocomplete(query));
            } else if (path.equals("/maps/api/place/details/json")) {
                send(exchange, 200, details(query));
            } else {
                send(exchange, 404, status("NOT_FOUND", "Unknown path: " + path));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, status("UNKNOWN_ERROR", String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    /**
     * The places whose name starts with input, ignoring case and accents; a components filter
     * "country:xx" other than France matches none.
     */
    private static JsonObject autocomplete(Map<String, String> query) {
        String input = query.get("input");
        if (input == null || input.trim().isEmpty()) {
            JsonObject response = status("INVALID_REQUEST", "Missing parameter: input");
            response.add("predictions", new JsonArray());
            return response;
        }
        String components = query.getOrDefault("components", "country:fr");
        // Only one country is understood: a filter listing several, such as
        // "country:fr|country:be", matches no place here, though the public service would return
        // the French ones among them.
        boolean france = !components.startsWith("country:") || components.equalsIgnoreCase("country:fr");

        JsonArray predictions = new JsonArray();
        for (JsonObject place : places) {
            String description = place.get("name").getAsString();
            // Only the start of the whole name is matched, where the public service also matches
            // later words of a place's address.
            if (france && fold(description).startsWith(fold(input))) {
                JsonObject prediction = new JsonObject();
                prediction.addProperty("description", description);
                prediction.addProperty("place_id", place.get("place_id").getAsString());
                JsonArray terms = new JsonArray();
                int offset = 0;
                for (String value : description.split(", ")) {
                    JsonObject term = new JsonObject();
                    term.addProperty("value", value);
                    term.addProperty("offset", offset);
                    terms.add(term);
                    offset += value.length() + 2;
                }
                prediction.add("terms", terms);
                JsonArray types = new JsonArray();
                // Every prediction gets these same three types, whatever the place, unlike the
                // public service, which gives each place its own.
                types.add("locality");
                types.add("political");
                types.add("geocode");
                prediction.add("types", types);
                JsonObject matched = new JsonObject();
                matched.addProperty("offset", 0);
                matched.addProperty("length", fold(input).length());
                JsonArray matchedSubstrings = new JsonArray();
                matchedSubstrings.add(matched);
                prediction.add("matched_substrings", matchedSubstrings);
                predictions.add(prediction);
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
        response.add("predictions", predictions);
        return response;
    }

    /**
     * The place of placeid: its name is the description's first term.
     */
    private static JsonObject details(Map<String, String> query) {
        // Only the older parameter name placeid is read, so a request naming place_id, which the
        // public service accepts, gets INVALID_REQUEST here.
        String placeId = query.get("placeid");
        if (placeId == null || placeId.isEmpty()) {
            return status("INVALID_REQUEST", "Missing parameter: placeid");
        }
        for (JsonObject place : places) {
            if (place.get("place_id").getAsString().equals(placeId)) {
                String description = place.get("name").getAsString();
                JsonObject location = new JsonObject();
                location.add("lat", place.get("lat"));
                location.add("lng", place.get("lng"));
                JsonObject geometry = new JsonObject();
                geometry.add("location", location);
                JsonObject result = new JsonObject();
                result.addProperty("place_id", placeId);
                result.addProperty("name", description.split(", ")[0]);
                result.addProperty("formatted_address", description);
                result.add("geometry", geometry);
                JsonObject response = new JsonObject();
                response.addProperty("status", "OK");
                response.add("result", result);
                return response;
            }
        }
        return status("NOT_FOUND", "Unknown place: " + placeId);
    }

    private static JsonObject status(String status, String message) {
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        response.addProperty("error_message", message);
        return response;
    }

    /**
     * Lower case without accents, so "Orléans" and "orleans" are equal.
     */
    private static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static void send(HttpExchange exchange, int status, JsonObject json) throws IOException {
        BackendServer.send(exchange, status, "application/json",
                GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

}
