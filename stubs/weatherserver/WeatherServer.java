// Stand-in for the weather host (api.openweathermap.org) and the geocode host (maps.googleapis.com)
// that LocationFinder and WeatherManager ask. Runs reach it as their HTTP proxy (JVM properties
// http.proxyHost=127.0.0.1, http.proxyPort=PORT), so the code keeps its URLs; the app key in them
// is ignored. It answers from the data file beside it, for the city nearest the coordinates:
// GET /data/2.5/weather?lat=..&lon=.. (current weather: id, name, main.temp, weather[0].description)
// GET /maps/api/geocode/json?latlng=LAT,LON (one result; address components ward, district, city,
// region, country, so the third is the city).
// Run: java weatherserver.WeatherServer [port, default 8646] [data file, default stubs/weatherserver/cities.txt]
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class WeatherServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8646;
        start(port, new File(args.length > 1 ? args[1] : "stubs/weatherserver/cities.txt"));
        System.out.println("weather/geocode server (HTTP proxy) on 127.0.0.1:" + port);
    }

    public static HttpServer start(int port, File data) throws IOException {
        // id;name;lat;lon;ward;district;region;country;temp;description
        final List<String[]> cities = new ArrayList<>();
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && line.split(";").length == 10) cities.add(line.split(";"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/data/2.5/weather", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String[] c = nearest(cities, param(exchange.getRequestURI().getRawQuery(), "lat"),
                        param(exchange.getRequestURI().getRawQuery(), "lon"));
                reply(exchange, String.format("{\"coord\":{\"lat\":%s,\"lon\":%s},\"weather\":[{\"description\":\"%s\"}],"
                        + "\"main\":{\"temp\":%s},\"id\":%s,\"name\":\"%s\"}", c[2], c[3], c[9], c[8], c[0], c[1]));
            }
        });
        server.createContext("/maps/api/geocode/json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String[] latlng = param(exchange.getRequestURI().getRawQuery(), "latlng").split(",");
                String[] c = nearest(cities, latlng[0], latlng[1]);
                StringBuilder parts = new StringBuilder();
                for (int i : new int[]{4, 5, 1, 6, 7}) {
                    parts.append(parts.length() == 0 ? "" : ",")
                            .append(String.format("{\"long_name\":\"%s\",\"short_name\":\"%s\"}", c[i], c[i]));
                }
                reply(exchange, "{\"results\":[{\"address_components\":[" + parts + "]}],\"status\":\"OK\"}");
            }
        });
        server.start();
        return server;
    }

    static String param(String query, String name) {
        for (String p : query.split("&")) {
            if (p.startsWith(name + "=")) return p.substring(name.length() + 1);
        }
        return "";
    }

    static String[] nearest(List<String[]> cities, String lat, String lon) {
        double la = Double.parseDouble(lat), lo = Double.parseDouble(lon);
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] c : cities) {
            double d = Math.pow(Double.parseDouble(c[2]) - la, 2) + Math.pow(Double.parseDouble(c[3]) - lo, 2);
            if (d < bestDistance) {
                bestDistance = d;
                best = c;
            }
        }
        return best;
    }

    static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
