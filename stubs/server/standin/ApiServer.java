/*
 * Stands in for the two outside servers the prayer screens ask: the weather forecast server
 * (path /forecast/<key>/<lat>,<lng>, answer "currently" with temperature, apparentTemperature and
 * summary) and the places nearby search (path /maps/api/place/nearbysearch/json with location,
 * radius and keyword, answer "results"). Neither can be had here; this plain server answers on
 * 127.0.0.1 at the port of the app's R.string.api_host, which the tests and the start run it on.
 * The weather is worked out from the asked point and the hour; the mosques come from mosques.tsv
 * beside this file, those within the asked radius of the asked point, nearest first.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class ApiServer {

    private static final File MOSQUES = new File(System.getProperty("user.dir"), "stubs/server/standin/mosques.tsv");

    private final HttpServer server;

    private ApiServer(HttpServer server) {
        this.server = server;
    }

    /** Starts answering on the port of baseUrl (e.g. "http://127.0.0.1:8089"), on loopback only. */
    public static ApiServer start(String baseUrl) throws IOException {
        int port = URI.create(baseUrl).getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/forecast/", ApiServer::forecast);
        server.createContext("/maps/api/place/nearbysearch/json", ApiServer::nearbySearch);
        server.start();
        return new ApiServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    private static void forecast(HttpExchange exchange) throws IOException {
        // /forecast/<key>/<lat>,<lng>
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String[] point = parts[parts.length - 1].split(",");
        double lat, lng;
        try {
            lat = Double.parseDouble(point[0]);
            lng = Double.parseDouble(point[1]);
        } catch (RuntimeException e) {
            answer(exchange, 400, "{\"code\":400,\"error\":\"The given location is invalid.\"}");
            return;
        }
        // Warmer near the equator, warmest in the local afternoon (local hour from the longitude).
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        double hour = (utc.get(Calendar.HOUR_OF_DAY) + utc.get(Calendar.MINUTE) / 60.0 + lng / 15 + 24) % 24;
        double celsius = 32 - 0.45 * Math.abs(lat) + 4 * Math.cos((hour - 15) / 24 * 2 * Math.PI);
        double feels = celsius + (celsius > 26 ? 0.2 * (celsius - 26) : 0);
        String summary = celsius >= 30 ? "Hot" : celsius >= 20 ? "Warm" : celsius >= 10 ? "Mild" : "Cold";
        // units=auto: Fahrenheit for a point in the United States, Celsius elsewhere.
        boolean us = lat > 24 && lat < 50 && lng > -125 && lng < -66;
        double temperature = us ? celsius * 9 / 5 + 32 : celsius;
        double apparent = us ? feels * 9 / 5 + 32 : feels;
        answer(exchange, 200, String.format(Locale.US,
                "{\"latitude\":%s,\"longitude\":%s,\"currently\":{\"summary\":\"%s\",\"temperature\":%.2f,\"apparentTemperature\":%.2f}}",
                lat, lng, summary, temperature, apparent));
    }

    private static void nearbySearch(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI());
        double lat, lng, radius;
        try {
            String[] point = query.get("location").split(",");
            lat = Double.parseDouble(point[0]);
            lng = Double.parseDouble(point[1]);
            radius = Double.parseDouble(query.get("radius"));
        } catch (RuntimeException e) {
            answer(exchange, 400, "{\"results\":[],\"status\":\"INVALID_REQUEST\"}");
            return;
        }
        String keyword = query.containsKey("keyword") ? query.get("keyword").toLowerCase(Locale.ROOT) : "";
        List<double[]> found = new ArrayList<>();
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(MOSQUES.toPath(), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            // id, name, vicinity, lat, lng
            String[] row = line.split("\t");
            double distance = haversine(lat, lng, Double.parseDouble(row[3]), Double.parseDouble(row[4]));
            if (distance <= radius && (keyword.isEmpty() || "mosque masjid".contains(keyword))) {
                found.add(new double[]{distance, rows.size()});
                rows.add(row);
            }
        }
        found.sort((a, b) -> Double.compare(a[0], b[0]));
        StringBuilder json = new StringBuilder("{\"html_attributions\":[],\"results\":[");
        for (int i = 0; i < found.size(); i++) {
            String[] row = rows.get((int) found.get(i)[1]);
            if (i > 0) json.append(',');
            json.append("{\"id\":\"").append(row[0]).append("\",\"name\":\"").append(row[1])
                    .append("\",\"icon\":\"/icons/worship_islam.png\",\"vicinity\":\"").append(row[2])
                    .append("\",\"geometry\":{\"location\":{\"lat\":").append(row[3]).append(",\"lng\":").append(row[4])
                    .append("}},\"types\":[\"mosque\",\"place_of_worship\"]}");
        }
        json.append("],\"status\":\"").append(found.isEmpty() ? "ZERO_RESULTS" : "OK").append("\"}");
        answer(exchange, 200, json.toString());
    }

    /** Great-circle distance in metres. */
    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static Map<String, String> query(URI uri) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() == null) return query;
        for (String pair : uri.getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return query;
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
