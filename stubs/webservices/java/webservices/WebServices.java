package webservices;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the library's web services (https://webservices.example/), which can't be had here:
 * a small HTTPS server on 127.0.0.1:443 that computes every reply from the request and its own data
 * files in stubs/webservices/data. The build makes its key store (target/webservices-key.jks); the
 * app's JVM reaches it through a hosts file and a trust store (surefire's argLine in pom.xml).
 * Paths: /configurations/library/{file}, and under /{apiVersion}/{code}/ (from its library.json):
 * POST patron/validate, GET patron/{checkouts|holds|bills|history}, GET catalog/search, POST devices.
 */
public final class WebServices {
    static final Path DATA = Paths.get("stubs/webservices/data");
    /** The device registrations received, each as its form fields. */
    public static final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();
    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) return;
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(Paths.get("target/webservices-key.jks"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", WebServices::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    static final class Refusal extends Exception {
        final int status;

        Refusal(int status) {
            super(null, null, false, false);
            this.status = status;
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            body = answer(exchange.getRequestURI().getPath(), parse(exchange.getRequestURI().getRawQuery()),
                    parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } catch (Refusal refusal) {
            status = refusal.status;
            body = "{\"error\":" + status + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String answer(String path, Map<String, String> query, Map<String, String> form) throws Refusal, IOException {
        if (path.equals("/configurations/library/library.json") || path.equals("/configurations/library/androidinterface.json")) {
            return Files.readString(DATA.resolve(path.substring(path.lastIndexOf('/') + 1)));
        }
        JsonObject library = read("library.json").getAsJsonObject();
        String base = "/" + library.get("apiVersion").getAsString() + "/" + library.get("code").getAsString() + "/";
        if (!path.startsWith(base)) throw new Refusal(404);
        String call = path.substring(base.length());
        switch (call) {
            case "devices":
                registrations.add(form);
                return "{}";
            case "patron/validate": {
                JsonObject patron = patron(form);
                JsonObject account = new JsonObject();
                for (String field : new String[]{"name", "expirationDate", "homeLibrary"}) account.add(field, patron.get(field));
                return account.toString();
            }
            case "patron/checkouts":
            case "patron/history":
            case "patron/holds":
            case "patron/bills":
                return items(call.substring(7), patron(query)).toString();
            case "catalog/search":
                return search(query.getOrDefault("query", ""), query.getOrDefault("material", "")).toString();
            default:
                throw new Refusal(404);
        }
    }

    /** The patron whose barcode and password the request gives; 401 for any other. */
    static JsonObject patron(Map<String, String> credentials) throws Refusal, IOException {
        for (JsonElement element : read("patrons.json").getAsJsonArray()) {
            JsonObject patron = element.getAsJsonObject();
            if (patron.get("barcode").getAsString().equals(credentials.get("barcode"))
                    && patron.get("password").getAsString().equals(credentials.get("password"))) return patron;
        }
        throw new Refusal(401);
    }

    /** A checkout is due dueInDays from today and overdue once that day has passed. */
    static JsonArray items(String list, JsonObject patron) {
        JsonArray items = patron.getAsJsonArray(list).deepCopy();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (list.equals("checkouts")) {
                LocalDate due = LocalDate.now().plusDays(item.remove("dueInDays").getAsLong());
                item.addProperty("status", "Due " + due);
                item.addProperty("checkoutDate", "");
                item.addProperty("isOverdue", due.isBefore(LocalDate.now()));
            } else if (list.equals("history")) {
                item.addProperty("status", "Returned");
                item.addProperty("isOverdue", false);
            }
        }
        return items;
    }

    /**
     * Every query word in title, author or subjects (any case); a LIMITAVAIL prefix keeps available
     * items only; each '|' part of material must be the item's material or audience. An empty query
     * gives the new and on-order items.
     */
    static JsonArray search(String query, String material) throws IOException {
        boolean availableOnly = query.startsWith("LIMITAVAIL");
        String terms = (availableOnly ? query.substring("LIMITAVAIL".length()) : query).trim().toLowerCase();
        JsonArray results = new JsonArray();
        for (JsonElement element : read("catalog.json").getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            String text = (text(item, "title") + " " + text(item, "author") + " " + text(item, "subjects")).toLowerCase();
            boolean matches = !terms.isEmpty() || flag(item, "isNew") || flag(item, "onOrder");
            for (String word : terms.split("\\s+")) matches &= text.contains(word);
            for (String part : material.split("\\|")) {
                matches &= part.isEmpty() || part.equalsIgnoreCase(text(item, "material")) || part.equalsIgnoreCase(text(item, "audience"));
            }
            if (!matches || (availableOnly && !flag(item, "available"))) continue;
            JsonObject result = new JsonObject();
            for (String field : new String[]{"title", "author", "material", "audience", "callNumber"}) result.add(field, item.get(field));
            result.addProperty("status", flag(item, "onOrder") ? "On Order" : flag(item, "available") ? "Available" : "Checked Out");
            results.add(result);
        }
        return results;
    }

    static String text(JsonObject item, String field) {
        return item.has(field) ? item.get(field).getAsString() : "";
    }

    static boolean flag(JsonObject item, String field) {
        return item.has(field) && item.get(field).getAsBoolean();
    }

    static JsonElement read(String file) throws IOException {
        return JsonParser.parseString(Files.readString(DATA.resolve(file)));
    }

    static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<>();
        if (form == null || form.isEmpty()) return fields;
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }
}
