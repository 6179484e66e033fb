package platform.http;

import android.support.annotation.NonNull;

import c.ab;
import c.ac;
import c.ad;
import c.r;
import c.u;
import c.x;
import c.y;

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

import platform.http.a.MimeTypes;
import platform.http.b.HttpCallback;
import platform.http.c.HttpError;
import platform.http.c.HttpResponse;

public class HttpClient {

    private static SSLSocketFactory sslSocketFactory;

    private static HttpClient instance = null;

    private CallbackHandler callbackHandler = new CallbackHandler();
    private y client = createClient(Proxy.NO_PROXY, sslSocketFactory);

    private Proxy proxy = Proxy.NO_PROXY;
    private boolean useProxy;

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        if (HttpClient.instance == null) {
            throw new RuntimeException("HttpClient not initialized, it must be init on UI thread.");
        }
        return HttpClient.instance;
    }

    public static void init(SSLSocketFactory factory) {
        HttpClient.sslSocketFactory = factory;
        instance = new HttpClient();
    }

    public y getClient() {
        return client;
    }

    private static y createClient(@NonNull Proxy proxy) {
        return createClient(proxy, null);
    }

    private static y createClient(@NonNull Proxy proxy, SSLSocketFactory sslSocketFactory) {
        return (null == sslSocketFactory)
                ?
                new y.a_2()
                        .b(10, TimeUnit.SECONDS)
                        .c(10, TimeUnit.SECONDS)
                        .a(proxy)
                        .c()
                :
                // 支持https
                new y.a_2()
                        .b(10, TimeUnit.SECONDS)
                        .c(10, TimeUnit.SECONDS)
                        .a(proxy)
                        .a(sslSocketFactory)
                        .a(new HostnameVerifier() {
                            @Override
                            public boolean verify(String paramString, SSLSession paramSSLSession) {
                                return HttpsURLConnection.getDefaultHostnameVerifier()
                                        .verify(paramString, paramSSLSession);
                            }
                        })
                        .c();
    }

    public void get(String uri,
                    Map<String, String> header,
                    Map<String, String> query,
                    c.f handler) {
        u httpUrl = buildHttpUrl(uri, query);
        updateProxy(httpUrl);
        ab.a_2 reqBuilder = new ab.a_2();
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                reqBuilder.b(entry.getKey(), entry.getValue());
            }
        }
        ab request = reqBuilder.a(httpUrl).a().d();
        client.a(request).a(handler);
    }

    public void get(String uri,
                    Map<String, String> query,
                    HttpCallback handler) {
        u httpUrl = buildHttpUrl(uri, query);
        updateProxy(httpUrl);
        ab request = new ab.a_2()
                .a(httpUrl)
                .a()
                .d();
        handler.onStart();
        client.a(request).a(new HandlerCallback(handler));
    }

    public void post(String url,
                     Map<String, String> query,
                     Map<String, String> urlEncodedParams,
                     HttpCallback handler) {
        u httpUrl = buildHttpUrl(url, query);
        updateProxy(httpUrl);
        r body = buildFormBody(urlEncodedParams);
        ab request = new ab.a_2()
                .a(httpUrl)
                .a(body)
                .d();
        handler.onStart();
        client.a(request).a(new HandlerCallback(handler));
    }

    public void upload(final String url,
                       final Map<String, String> query,
                       final Map<String, String> multipartParams,
                       final Map<String, File> multipartFileParams,
                       final HttpCallback handler) {
        u httpUrl = buildHttpUrl(url, query);
        updateProxy(httpUrl);
        x body = buildMultipartBody(multipartParams, multipartFileParams);
        ab request = new ab.a_2()
                .a(httpUrl)
                .a(body)
                .d();
        handler.onStart();
        client.a(request).a(new HandlerCallback(handler));
    }

    private void updateProxy(u httpUrl) {
        if (useProxy) {
            Proxy proxy = Proxy.NO_PROXY;
            List<Proxy> proxyList = ProxySelector.getDefault().select(httpUrl.b());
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
        boolean needUpdate = (!useProxy) && (client.d().type() != Proxy.Type.DIRECT);
        if (needUpdate) {
            // 不用 proxy 的情况下用户调用该函数,判断已采用代理, 新建
            client = createClient(Proxy.NO_PROXY);
            proxy = Proxy.NO_PROXY;
        }
        this.useProxy = useProxy;
    }

    static u buildHttpUrl(@NonNull String uriStr,
                                   @NonNull Map<String, String> query) {
        u.a_2 reqUrlBuilder = u.g(uriStr).u();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            reqUrlBuilder.a(entry.getKey(), entry.getValue());
        }
        return reqUrlBuilder.c();
    }

    static r buildFormBody(@NonNull Map<String, String> urlEncodedParams) {
        r.a_2 builder = new r.a_2();
        for (Map.Entry<String, String> entry : urlEncodedParams.entrySet()) {
            builder.a(entry.getKey(), entry.getValue());
        }
        return builder.a();
    }

    static x buildMultipartBody(@NonNull Map<String, String> multipartParams,
                                         @NonNull Map<String, File> multipartFileParams) {
        x.a_2 builder = new x.a_2();
        builder.a(x.e);

        for (Map.Entry<String, String> entry : multipartParams.entrySet()) {
            builder.a(entry.getKey(), entry.getValue());
        }

        for (Map.Entry<String, File> entry : multipartFileParams.entrySet()) {
            String key = entry.getKey();
            File file = entry.getValue();
            builder.a(key, file.getName(),
                    ac.a(MimeTypes.getMediaType(file), file));
        }
        return builder.a();
    }

    private class HandlerCallback implements c.f {

        final HttpCallback handler;

        public HandlerCallback(HttpCallback handler) {
            this.handler = handler;
        }

        @Override
        public void onFailure(c.e_2 call, IOException e) {
            HttpError result = new HttpError();
            result.url = call.a().a().toString();
            result.exception = e;
            callbackHandler.sendResult(handler, result);
        }

        @Override
        public void onResponse(c.e_2 call, ad response) throws IOException {
            HttpResponse result = handler.parseResponse(call, response);
            callbackHandler.sendResult(handler, result);
        }
    }

}
