/*
 * Wraps one OkHttpClient in a singleton. init stores the SSL factory and then constructs the
 * instance. Construction creates the CallbackHandler on the calling thread's Looper and an
 * OkHttpClient with 10-second timeouts. Each request builds an HttpUrl from the query map, may
 * re-pick the proxy, calls onStart and enqueues the call. HandlerCallback turns the outcome into
 * an HttpResponse and posts it through the CallbackHandler, so onResult runs on the thread that
 * called init. The useProxy flag, the current proxy and the client are shared, and the client is
 * rebuilt whenever the proxy changes.
 */
package platform.http;

import android.support.annotation.NonNull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import platform.http.util.MimeTypes;
import platform.http.callback.HttpCallback;
import platform.http.error.HttpError;
import platform.http.response.HttpResponse;

public class HttpClient {

    /**
     * Static because the field initializer of client reads it, so init must set it before
     * constructing the instance.
     */
    private static SSLSocketFactory sslSocketFactory;

    private static HttpClient instance = null;

    private CallbackHandler callbackHandler = new CallbackHandler();
    /**
     * Field initializers run in declaration order during construction. The client therefore picks
     * up the factory that init stored just before.
     */
    private OkHttpClient client = createClient(Proxy.NO_PROXY, sslSocketFactory);

    private Proxy proxy = Proxy.NO_PROXY;
    private boolean useProxy;

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        if (HttpClient.instance == null) {
            // Construction creates a CallbackHandler bound to the constructing thread's Looper,
            // which is why the thread that calls init matters.
            throw new RuntimeException("HttpClient not initialized, it must be init on UI thread.");
        }
        return HttpClient.instance;
    }

    public static void init(SSLSocketFactory factory) {
        HttpClient.sslSocketFactory = factory;
        // Each init replaces the instance. Earlier references keep their old client and handler.
        instance = new HttpClient();
    }

    public OkHttpClient getClient() {
        return client;
    }

    private static OkHttpClient createClient(@NonNull Proxy proxy) {
        return createClient(proxy, null);
    }

    private static OkHttpClient createClient(@NonNull Proxy proxy, SSLSocketFactory sslSocketFactory) {
        // When a factory is given, it also installs a hostname verifier that defers to the
        // platform default verifier.
        return (null == sslSocketFactory)
                ?
                new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .proxy(proxy)
                        .build()
                :
                // 支持https
                new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .proxy(proxy)
                        .sslSocketFactory(sslSocketFactory)
                        .hostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String paramString, SSLSession paramSSLSession) {
                                return HttpsURLConnection.getDefaultHostnameVerifier()
                                        .verify(paramString, paramSSLSession);
                            }
                        })
                        .build();
    }

    /**
     * Takes a raw OkHttp Callback. There is no onStart and no hop to the CallbackHandler, so the
     * callback runs on OkHttp's own thread.
     */
    public void get(String uri,
                    Map<String, String> header,
                    Map<String, String> query,
                    Callback handler) {
        HttpUrl httpUrl = buildHttpUrl(uri, query);
        updateProxy(httpUrl);
        Request.Builder reqBuilder = new Request.Builder();
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                reqBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        Request request = reqBuilder.url(httpUrl).get().build();
        client.newCall(request).enqueue(handler);
    }

    public void get(String uri,
                    Map<String, String> query,
                    HttpCallback handler) {
        HttpUrl httpUrl = buildHttpUrl(uri, query);
        updateProxy(httpUrl);
        Request request = new Request.Builder()
                .url(httpUrl)
                .get()
                .build();
        // onStart runs synchronously on the caller's thread, before the call is queued.
        handler.onStart();
        client.newCall(request).enqueue(new HandlerCallback(handler));
    }

    public void post(String url,
                     Map<String, String> query,
                     Map<String, String> urlEncodedParams,
                     HttpCallback handler) {
        HttpUrl httpUrl = buildHttpUrl(url, query);
        updateProxy(httpUrl);
        FormBody body = buildFormBody(urlEncodedParams);
        Request request = new Request.Builder()
                .url(httpUrl)
                .post(body)
                .build();
        handler.onStart();
        client.newCall(request).enqueue(new HandlerCallback(handler));
    }

    public void upload(final String url,
                       final Map<String, String> query,
                       final Map<String, String> multipartParams,
                       final Map<String, File> multipartFileParams,
                       final HttpCallback handler) {
        HttpUrl httpUrl = buildHttpUrl(url, query);
        updateProxy(httpUrl);
        MultipartBody body = buildMultipartBody(multipartParams, multipartFileParams);
        Request request = new Request.Builder()
                .url(httpUrl)
                .post(body)
                .build();
        handler.onStart();
        client.newCall(request).enqueue(new HandlerCallback(handler));
    }

    /**
     * Uses the first proxy the default ProxySelector returns for the URL, or a direct connection
     * if it returns none. The client is rebuilt only when that proxy differs from the current one,
     * so repeated requests to the same route reuse it.
     */
    private void updateProxy(HttpUrl httpUrl) {
        if (useProxy) {
            Proxy proxy = Proxy.NO_PROXY;
            List<Proxy> proxyList = ProxySelector.getDefault().select(httpUrl.uri());
            if (proxyList.size() != 0) {
                proxy = proxyList.get(0);
            }
            if (!this.proxy.equals(proxy)) {
                this.proxy = proxy;
                client = createClient(proxy, sslSocketFactory);
            }
        }
    }

    public void setProxyEnabled(boolean useProxy) {
        // A rebuild is needed only when proxying is being turned off and the current client is not
        // direct. Turning it on takes effect at the next updateProxy call.
        boolean needUpdate = (!useProxy) && (client.proxy().type() != Proxy.Type.DIRECT);
        if (needUpdate) {
            // 不用 proxy 的情况下用户调用该函数,判断已采用代理, 新建
            client = createClient(Proxy.NO_PROXY, sslSocketFactory);
            proxy = Proxy.NO_PROXY;
        }
        this.useProxy = useProxy;
    }

    static HttpUrl buildHttpUrl(@NonNull String uriStr,
                                   @NonNull Map<String, String> query) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL. The query map must be
        // non-null.
        HttpUrl.Builder reqUrlBuilder = HttpUrl.get(uriStr).newBuilder();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            reqUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return reqUrlBuilder.build();
    }

    static FormBody buildFormBody(@NonNull Map<String, String> urlEncodedParams) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : urlEncodedParams.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    static MultipartBody buildMultipartBody(@NonNull Map<String, String> multipartParams,
                                         @NonNull Map<String, File> multipartFileParams) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        for (Map.Entry<String, String> entry : multipartParams.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }

        for (Map.Entry<String, File> entry : multipartFileParams.entrySet()) {
            String key = entry.getKey();
            File file = entry.getValue();
            // Each file becomes a form part carrying its file name and a media type chosen by
            // MimeTypes.
            builder.addFormDataPart(key, file.getName(),
                    RequestBody.create(MimeTypes.getMediaType(file), file));
        }
        return builder.build();
    }

    /**
     * An inner class, so it posts through the owning instance's callbackHandler.
     */
    private class HandlerCallback implements Callback {

        final HttpCallback handler;

        public HandlerCallback(HttpCallback handler) {
            this.handler = handler;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // A transport failure becomes an HttpError holding the request URL and the exception.
            HttpError result = new HttpError();
            result.url = call.request().url().toString();
            result.exception = e;
            callbackHandler.sendResult(handler, result);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // parseResponse runs on OkHttp's thread; only the onResult call is moved to the
            // handler's thread.
            HttpResponse result = handler.parseResponse(call, response);
            callbackHandler.sendResult(handler, result);
        }
    }

}
