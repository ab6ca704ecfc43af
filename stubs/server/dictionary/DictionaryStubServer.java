/*
 * Stand-in for the dictionary web API that DictionaryClient calls, which can't be reached from
 * here. It answers GET /jsonapi?q=...&le=...&dicts=... from the data file beside it: for the query,
 * each requested section that the file holds, the translation block "fanyi" where the file holds
 * one, and meta.guessLanguage worked out from the query's script (kana: ja, else zh).
 * The app is pointed at it with the system property dictionary.url = url().
 */
package dictionary;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DictionaryStubServer {
    public static final Path DATA = Paths.get("stubs/server/dictionary/dictionary-data.json");

    private final HttpServer server;
    private final Map<String, Map<String, Object>> data;

    private DictionaryStubServer(HttpServer server, Map<String, Map<String, Object>> data) {
        this.server = server;
        this.data = data;
    }

    /** Starts serving on a free port of this machine. */
    public static DictionaryStubServer start() throws IOException {
        Map<String, Map<String, Object>> data;
        try (Reader reader = Files.newBufferedReader(DATA, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, new TypeToken<Map<String, Map<String, Object>>>() {}.getType());
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        DictionaryStubServer stub = new DictionaryStubServer(http, data);
        http.createContext("/jsonapi", stub::handle);
        http.start();
        return stub;
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        byte[] body = new Gson().toJson(answer(params.getOrDefault("q", ""), params.get("dicts")))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> answer(String query, String dicts) {
        Map<String, Object> result = new LinkedHashMap<>();
        Map<String, Object> entry = data.getOrDefault(query, new HashMap<>());
        if (dicts != null) {
            // dicts is {"count":..,"dicts":[[name, ...], ...]}
            Map<?, ?> request = new Gson().fromJson(dicts, Map.class);
            for (Object group : (List<?>) request.get("dicts")) {
                for (Object name : (List<?>) group) {
                    if (entry.containsKey(name)) {
                        result.put((String) name, entry.get(name));
                    }
                }
            }
        }
        if (entry.containsKey("fanyi")) {
            result.put("fanyi", entry.get("fanyi"));
        }
        Map<String, Object> meta = new HashMap<>();
        meta.put("guessLanguage", guessLanguage(query));
        result.put("meta", meta);
        return result;
    }

    private static String guessLanguage(String query) {
        for (int i = 0; i < query.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(query.charAt(i));
            if (block == Character.UnicodeBlock.HIRAGANA || block == Character.UnicodeBlock.KATAKANA) {
                return "ja";
            }
        }
        return "zh";
    }
}
