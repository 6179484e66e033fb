package platform.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import platform.http.callback.HttpCallback2;
import platform.http.callback.JsonCallback;
import platform.http.error.HttpError;
import platform.http.response.HttpResponse;
import platform.http.response.HttpResult;

@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {

    /**
     * Target type for the JSON data object; its public fields match the keys name and count in the
     * server's success answer.
     */
    public static class Item {
        public String name;
        public int count;
    }

    private HttpServer server;
    /**
     * Appended on the server's handler thread, one entry per request in arrival order, and read by
     * the tests only after await returns.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * Filled only by the callbacks; the count passed to await refers to this list's size.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which url reads back from the server's address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Copies the request body into memory in 1024-byte chunks until read reports end of
            // stream, so form bodies can be logged.
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            // Example: a GET to /book with no body is logged as the method, a space, the path with
            // its query, a space, then an empty body.
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.toString("UTF-8"));
            String answer = exchange.getRequestURI().getPath().equals("/fail")
                    ? "{\"code\":20001,\"msg\":\"no book\"}"
                    : "{\"code\":0,\"msg\":\"\",\"data\":{\"name\":\"a book\",\"count\":3}}";
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            // The status is 200 even for the /fail answer, so the error code reaches the client
            // only inside the JSON body.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        HttpApi.init();
        // The provider adds app=test to the query map it is given; the first test looks for it in
        // the request and includes it when computing the expected signature.
        HttpApi.setParamsProvider(query -> query.put("app", "test"));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Waits up to 500 rounds of 10 ms (about 5 seconds), idling the main looper each round so
     * posted callbacks run. It then fails unless exactly count results arrived, which also catches
     * extra callbacks.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
    }

    @Test
    public void getParsesDataOnTheMainThreadAndSignsTheQuery() throws Exception {
        Map<String, String> query = new HashMap<>();
        query.put("novel_id", "7");
        HttpApi.get(url("/book"), query, new JsonCallback<Item>() {
            @Override
            public void onSuccess(Item data) {
                // If this assertion fails inside the callback, the data is never added, so
                // await(1) fails instead.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                results.add(data);
            }
        });
        await(1);
        Item item = (Item) results.get(0);
        assertEquals("a book", item.name);
        assertEquals(3, item.count);
        String request = seen.get(0);
        assertTrue(request, request.startsWith("GET /book?"));
        assertTrue(request, request.contains("novel_id=7") && request.contains("app=test"));
        // The expected signature is computed over the same pairs the request should carry: the
        // caller's novel_id plus the provider's app.
        Map<String, String> signed = new HashMap<>();
        signed.put("novel_id", "7");
        signed.put("app", "test");
        assertTrue(request, request.contains("sign=" + HttpApi.sign(signed)));
    }

    @Test
    public void postSendsTheFormAndAServerErrorReachesOnFailure() throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("content", "hello");
        // The server answers /fail with status 200 but code 20001, which this test expects at
        // onFailure rather than onSuccess.
        HttpApi.postForm(url("/fail"), form, new HttpCallback2() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            protected void onFailure(HttpResult result) {
                results.add(result.code);
            }
        });
        await(1);
        assertEquals(20001, results.get(0));
        // The logged line ends with the body after the last space, so the form must arrive as the
        // body while the query still follows /fail?.
        assertTrue(seen.get(0), seen.get(0).startsWith("POST /fail?") && seen.get(0).endsWith(" content=hello"));
    }

    @Test
    public void aRefusedConnectionReachesTheFailureCallback() throws Exception {
        int port;
        // Binds a free port and closes the socket at once, leaving a port with no listener so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        HttpApi.get("http://127.0.0.1:" + port + "/book", new HashMap<>(), new HttpCallback2() {
            @Override
            protected void onError(HttpResponse response) {
                results.add(response);
            }

            @Override
            public void onComplete() {
                results.add("complete");
            }
        });
        // Exactly two results, in this order: the HttpError passed to onError, then the onComplete
        // marker.
        await(2);
        HttpError error = (HttpError) results.get(0);
        assertNotNull(error.exception);
        assertEquals("complete", results.get(1));
    }

    @Test
    public void aRefusalThatNoCallbackHandledIsShownAndAHandledOneIsNot() throws Exception {
        // No onFailure override here, so the default failure handling is expected to show the
        // server's msg as a toast.
        HttpApi.get(url("/fail"), new HashMap<>(), new HttpCallback2() {
            @Override
            public void onComplete() {
                results.add("shown");
            }
        });
        await(1);
        assertEquals("no book", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        HttpApi.get(url("/fail"), new HashMap<>(), new HttpCallback2() {
            @Override
            protected void onFailure(HttpResult result) {
                // Marking the result handled before the default onFailure runs is what keeps the
                // toast from being shown.
                result.setHandled(true);
                super.onFailure(result);
            }

            @Override
            public void onComplete() {
                results.add("quiet");
            }
        });
        // Two, because results still holds the first request's entry.
        await(2);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
