// Stand-in for the network (IP) location and reverse-geocoding web services, which can't be had:
// one HTTP server that answers both from a CSV of places (ip,city,country,country_code,lat,lng).
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

public class PlacesServer {

    /** Starts on the port (0 for a free one) and says where it listens. */
    public static HttpServer start(int port, Path csv) throws IOException {
        List<String[]> places = Files.lines(csv).map(line -> line.split(",")).toList();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            byte[] body = new Gson().toJson(query == null ? networkLocation(places, exchange.getRemoteAddress().getAddress().getHostAddress())
                    : reverseGeocode(places, query.substring("latlng=".length()).split(","))).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    // An unknown caller gets an error without country_code.
    private static Map<String, ?> networkLocation(List<String[]> places, String ip) {
        for (String[] p : places) {
            if (p[0].equals(ip)) return Map.of("city", p[1], "country", p[2], "country_code", p[3], "latitude", Double.valueOf(p[4]), "longitude", Double.valueOf(p[5]));
        }
        return Map.of("message", "No place for " + ip);
    }

    // The nearest place within half a degree.
    private static Map<String, ?> reverseGeocode(List<String[]> places, String[] point) {
        String[] found = null;
        double nearest = 0.5;
        for (String[] p : places) {
            double distance = Math.hypot(Double.parseDouble(p[4]) - Double.parseDouble(point[0]), Double.parseDouble(p[5]) - Double.parseDouble(point[1]));
            if (distance <= nearest) {
                nearest = distance;
                found = p;
            }
        }
        if (found == null) return Map.of("results", List.of(), "status", "ZERO_RESULTS");
        // The Google Geocoding API can return several results and requires an API key; this
        // returns at most one and checks no key.
        return Map.of("status", "OK", "results", List.of(Map.of("formatted_address", found[1] + ", " + found[2],
                "geometry", Map.of("location", Map.of("lat", Double.valueOf(found[4]), "lng", Double.valueOf(found[5]))))));
    }
}
