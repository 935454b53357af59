package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app calls (the member API, the coupon API, the push SDK's API and
 * the coupon-register call), on loopback. It keeps its state in memory, loaded from stubs/seed.json,
 * and computes its answers from it. Each API registers its routes from its own class.
 * It also speaks TLS on a second loopback port, with the key store made by the build
 * (system properties stubs.tls.keystore and stubs.tls.password), for code that keeps https URLs.
 */
public class StubServer {

    /** One request, as a route sees it. */
    public static class Request {
        public String method;
        public String path;
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, List<String>> headers;
        public String body;
        /** The groups of the route's pattern. */
        public Matcher match;

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        public JsonObject json() {
            return body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }
    }

    /** One answer. */
    public static class Response {
        public final int status;
        public final String contentType;
        public final String body;

        public Response(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(int status, JsonElement body) {
            return new Response(status, "application/json; charset=utf-8", new Gson().toJson(body));
        }
    }

    public interface Route {
        Response handle(Request request) throws Exception;
    }

    /** One API: it loads its state from its seed section and adds its routes. */
    public interface Api {
        void install(StubServer server);
    }

    private static class Entry {
        final String method;
        final Pattern path;
        final Route route;

        Entry(String method, Pattern path, Route route) {
            this.method = method;
            this.path = path;
            this.route = route;
        }
    }

    private static StubServer shared;

    private final Api[] apis = {new MemberApi(), new CouponApi(), new PushApi()};
    private final List<Entry> routes = new ArrayList<>();
    private final List<Request> received = new ArrayList<>();
    private HttpServer http;
    private HttpsServer https;
    private JsonObject seed;

    /** The server of this JVM, started on first use with its state fresh from the seed. */
    public static synchronized StubServer shared() {
        if (shared == null) {
            shared = new StubServer();
            shared.start();
        }
        return shared;
    }

    /** Adds a route: the method and a pattern that the whole path must match. */
    public void route(String method, String pathPattern, Route route) {
        synchronized (routes) {
            routes.add(new Entry(method, Pattern.compile(pathPattern), route));
        }
    }

    /** The seed's section for one API, a fresh copy on each call. */
    public JsonObject seed(String section) {
        return seed.getAsJsonObject(section).deepCopy();
    }

    /** The requests received so far, oldest first. */
    public List<Request> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** http://127.0.0.1:port, with no trailing slash. */
    public String httpUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** 127.0.0.1:port of the TLS listener, for code that swaps only the host of an https URL. */
    public String httpsAuthority() {
        return "127.0.0.1:" + https.getAddress().getPort();
    }

    /** Drops all state and loads it again from the seed. */
    public synchronized void reset() {
        synchronized (routes) {
            routes.clear();
        }
        synchronized (received) {
            received.clear();
        }
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Api api : apis) {
            api.install(this);
        }
    }

    private static File seedFile() {
        File dir = new File(System.getProperty("stubs.dir", "stubs"));
        return new File(dir, "seed.json");
    }

    private void start() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", this::dispatch);
        http.start();
        try {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        https.createContext("/", this::dispatch);
        https.start();
        reset();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("stubs.tls.password", "stubpass").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stubs.tls.keystore", "target/stub-tls/server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        request.headers = exchange.getRequestHeaders();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                request.query.merge(key, value, (a, b) -> a + "," + b); // repeated keys: "a,b"
            }
        }
        try (InputStream in = exchange.getRequestBody()) {
            request.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        synchronized (received) {
            received.add(request);
        }
        Response response = null;
        List<Entry> current;
        synchronized (routes) {
            current = new ArrayList<>(routes);
        }
        try {
            for (Entry entry : current) {
                Matcher m = entry.path.matcher(request.path);
                if (entry.method.equals(request.method) && m.matches()) {
                    request.match = m;
                    response = entry.route.handle(request);
                    break;
                }
            }
            if (response == null) {
                response = new Response(404, "text/plain", "no route for " + request.method + " " + request.path);
            }
        } catch (Exception e) {
            response = new Response(500, "text/plain", String.valueOf(e));
        }
        byte[] bytes = response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
