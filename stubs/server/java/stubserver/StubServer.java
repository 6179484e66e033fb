// Stand-in for the app's server, which can't be had: answers the paths the app calls, in the
// envelope platform.http reads ({"code":0,"msg":"","data":...}), from the data files under
// stubs/server/data and from what the app posts, kept in memory while it runs.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StubServer {

    /** The prefix the app puts before every path (AppUrls.API_PATH). */
    public static final String API_PATH = "/api";

    /** One path's answer: the data to send, or an ApiError. */
    public interface Route {
        Object handle(Request request) throws ApiError;
    }

    /** A failure answered as {"code": code, "msg": msg}. */
    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The parameters of a call: query and form fields together, and uploaded files. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Request(String path) {
            this.path = path;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int otherwise) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

    }

    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    public final Store store;
    public final Books books;
    public final Users users = new Users();

    public StubServer(int port) throws IOException {
        store = new Store();
        books = new Books(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.createContext("/img/", this::serveFile);
        http.createContext("/h5/", this::serveFile);
        http.createContext("/voice/", this::serveFile);
        Routes.install(this);
    }

    public void route(String path, Route route) {
        routes.put(path.toLowerCase(Locale.US), route);
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address to give the app (the app.server property). */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(API_PATH)) {
            path = path.substring(API_PATH.length());
        }
        Request request = new Request(path);
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, request);
        } else if (type != null && type.startsWith("application/json")) {
            // a JSON object's fields, as text (the ad material reports)
            for (Map.Entry<String, Object> field : JSON.parseObject(new String(body, StandardCharsets.UTF_8)).entrySet()) {
                request.params.put(field.getKey(), String.valueOf(field.getValue()));
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        JSONObject answer = new JSONObject(true);
        Route route = routes.get(path.toLowerCase(Locale.US));
        int status = 200;
        if (route == null) {
            status = 404;
            answer.put("code", 404);
            answer.put("msg", "no such path: " + path);
        } else {
            try {
                Object data;
                synchronized (store) {
                    data = route.handle(request);
                }
                answer.put("code", 0);
                answer.put("msg", "");
                answer.put("data", data == null ? new JSONObject() : data);
            } catch (ApiError e) {
                answer.put("code", e.code);
                answer.put("msg", e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                answer.put("code", 500);
                answer.put("msg", String.valueOf(e));
            }
        }
        System.out.println("[stub server] " + exchange.getRequestMethod() + " " + path + " " + request.params + " -> " + status);
        byte[] out = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Pictures (data/img), web pages (data/h5), voice packs (data/voice) and other files under data, by path. */
    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath();
        if (name.startsWith("/h5/")) {
            // the web shell's pages, data/h5/<page>.html
            name += ".html";
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        }
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/data" + name)) {
            byte[] out = in == null ? uploaded(url() + name) : readAll(in);
            exchange.sendResponseHeaders(out == null ? 404 : 200, out == null || out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                if (out != null) {
                    os.write(out);
                }
            }
        }
    }

    /** A file the app uploaded, kept by an area's routes in its "<area>/uploads" state by address. */
    @SuppressWarnings("unchecked")
    private byte[] uploaded(String address) {
        synchronized (store) {
            for (Map.Entry<String, Object> entry : store.state.entrySet()) {
                if (entry.getKey().endsWith("/uploads")) {
                    byte[] file = ((Map<String, byte[]>) entry.getValue()).get(address);
                    if (file != null) {
                        return file;
                    }
                }
            }
        }
        return null;
    }

    static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the server on the port given (default 8080) and serves until stopped. */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("[stub server] listening on " + server.url() + " (start the app with -Dapp.server=" + server.url() + ")");
    }
}
