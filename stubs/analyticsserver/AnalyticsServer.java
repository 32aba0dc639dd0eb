// Stand-in for the analytics server (a service that can't be had here): a small HTTPS server on
// 127.0.0.1:443 for the SDK's fixed host, which the JVM settings of the build point at this
// machine. It answers init from what it holds per app key, stores the app resources and IAP
// settings that the SDK uploads, and keeps the event batches it receives.
package analyticsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AnalyticsServer {
    private static AnalyticsServer running;

    private final HttpsServer server;
    private final Map<String, JSONObject> initConfigs = new HashMap<>();
    private final Map<String, String> initBodies = new HashMap<>();
    private final Map<String, String> appResources = new HashMap<>();
    private final Map<String, String> iapSettings = new HashMap<>();
    private final Map<String, List<JSONObject>> batches = new HashMap<>();

    /**
     * Starts the server once; later calls return the one running.
     */
    public static synchronized AnalyticsServer start() throws Exception {
        if (running == null) {
            running = new AnalyticsServer();
        }
        return running;
    }

    private AnalyticsServer() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("analytics.server.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/analytics/", this::handle);
        server.start();
    }

    public void stop() {
        synchronized (AnalyticsServer.class) {
            server.stop(0);
            running = null;
        }
    }

    /**
     * The configuration that init answers for the app key, such as {"bs": 1, "hb": 500}.
     */
    public synchronized void setInitConfig(String appKey, JSONObject config) {
        initConfigs.put(appKey, config);
    }

    /**
     * A body that init answers as it is in place of the configuration, such as a page that is not
     * JSON.
     */
    public synchronized void setInitBody(String appKey, String body) {
        initBodies.put(appKey, body);
    }

    public synchronized String getAppResources(String appKey) {
        return appResources.get(appKey);
    }

    public synchronized String getIAPSettings(String appKey) {
        return iapSettings.get(appKey);
    }

    public synchronized List<JSONObject> getBatches(String appKey) {
        return new ArrayList<>(batches.getOrDefault(appKey, new ArrayList<>()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer = "{}";
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String appKey = query.get("appKey");
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                if (path.startsWith("/analytics/v") && initBodies.containsKey(appKey)) {
                    answer = initBodies.get(appKey);
                } else if (path.startsWith("/analytics/v")) {
                    JSONObject config = new JSONObject(initConfigs.getOrDefault(appKey, new JSONObject()).toString());
                    config.put("ar", holds(appResources.get(appKey), query.get("ar")));
                    config.put("iap", holds(iapSettings.get(appKey), query.get("iap")));
                    answer = config.toString();
                } else if (path.startsWith("/analytics/r")) {
                    JSONObject held = new JSONObject(body).getJSONObject("he");
                    if (held.has("ar")) appResources.put(appKey, held.getJSONObject("ar").toString());
                    if (held.has("iap")) iapSettings.put(appKey, held.getJSONObject("iap").toString());
                    System.out.println("AnalyticsServer: " + appKey + " uploaded " + held);
                } else if (path.startsWith("/analytics/e")) {
                    JSONObject batch = new JSONObject(body);
                    batches.computeIfAbsent(appKey, key -> new ArrayList<>()).add(batch);
                    System.out.println("AnalyticsServer: " + appKey + " sent " + batch.getJSONArray("events"));
                } else {
                    status = 404;
                }
            }
        } catch (Exception e) {
            status = 400;
            answer = "{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * True when the app has nothing of this kind to send (no value) or the server holds the same
     * JSON already; the value comes Base64-encoded.
     */
    private static boolean holds(String held, String sent) throws Exception {
        if (sent == null) return true;
        String json = new String(Base64.getDecoder().decode(sent), StandardCharsets.UTF_8);
        return held != null && held.equals(new JSONObject(json).toString());
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
