/*
 * Static front end for HTTP calls. init must run first: it creates the HttpClient instance and
 * registers the JsonData deserializer with fastjson, and HttpClient.getInstance throws before
 * that. Each request method lets the ParamsProvider edit the query map, computes a "sign" value
 * over the query and body parameters, adds it to the query map and passes everything to
 * HttpClient. initSsl builds a socket factory from raw certificate and key bytes so the client can
 * present its own certificate.
 */
package platform.http;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.parser.ParserConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import platform.http.callback.HttpCallback;
import platform.http.util.HexEncoder;
import platform.http.util.Md5Hasher;

public class HttpApi {

    public static final String SIGN_KEY = "sign";                   // 请求参数签名字段

    /**
     * Package-private and static. Null means parameters are sent unchanged apart from the sign.
     */
    static ParamsProvider paramsProvider;

    public static void setDebug(boolean debug) {
        // Only get logs its URL when this flag is on.
        DebugConfig.enabled = debug;
    }

    public static void setParamsProvider(ParamsProvider provider) {
        HttpApi.paramsProvider = provider;
    }

    public static void init() {
        // A null factory makes HttpClient build its OkHttpClient without a custom SSL factory.
        init((SSLSocketFactory) null);
    }

    /**
     * 初始化 ssl 通道所需的证书
     *
     * @param rootCaBytes      根证书
     * @param privateCertBytes 客户端证书
     * @param privateKeyBytes  客户端私钥(PKCS8)
     */
    public static void initSsl(byte[] rootCaBytes, byte[] privateCertBytes, byte[] privateKeyBytes) {
        SSLSocketFactory factory = buildSslFactory(rootCaBytes, privateCertBytes, privateKeyBytes);
        if (factory == null) {
            // A build failure throws instead of falling back to init without SSL.
            throw new IllegalStateException("failed to build ssl socket factory");
        }
        init(factory);
    }

    /**
     * 初始化http引擎
     * 可传入 ssl socket factory 以通过双向证书认证
     *
     * @param factory 可为 null
     */
    public static void init(SSLSocketFactory factory) {
        HttpClient.init(factory);
        // Makes fastjson use JsonDataDeserializer whenever it parses into JsonData.
        ParserConfig.getGlobalInstance().putDeserializer(JsonData.class, JsonDataDeserializer.instance);
    }

    public static void get(String uri, Map<String, String> queryParams, HttpCallback handler) {
        // The provider runs before signing, so its parameters are covered by the sign. The sign is
        // added afterwards and is not part of its own input. queryParams must be non-null and
        // mutable, and it is changed in place.
        applyParamsProvider(queryParams);
        queryParams.put(SIGN_KEY, sign(queryParams));

        HttpClient.getInstance().get(uri, queryParams, handler);
        if (DebugConfig.enabled) {
            // Rebuilds the full URL, sign included, for the debug log only.
            Uri parse = Uri.parse(uri);
            Uri.Builder builder = parse.buildUpon();
            for (String k : queryParams.keySet()) {
                builder.appendQueryParameter(k, queryParams.get(k));
            }
            Log.i("http", builder.toString());
        }
    }

    public static void post(String uri, Map<String, String> urlQueryParams,
                            Map<String, String> urlEncodedParams, HttpCallback handler) {
        applyParamsProvider(urlQueryParams);
        // The sign covers the merged query and body parameters. On a key clash the body value
        // wins: query a=1 and body a=2 are signed as a=2.
        urlQueryParams.put(SIGN_KEY, sign(mergeParams(urlQueryParams, urlEncodedParams)));

        HttpClient.getInstance().post(uri, urlQueryParams, urlEncodedParams, handler);
    }

    public static void postForm(String uri, Map<String, String> urlEncodedParams, HttpCallback handler) {
        // Passes an empty mutable map so the provider and the sign still have somewhere to go.
        post(uri, new HashMap<String, String>(), urlEncodedParams, handler);
    }

    public static void upload(String uri,
                              Map<String, String> urlQueryParams,
                              Map<String, String> multipartParams,
                              Map<String, File> multipartFileParams,
                              HttpCallback handler) {
        applyParamsProvider(urlQueryParams);
        urlQueryParams.put(SIGN_KEY, sign(mergeParams(urlQueryParams, multipartParams)));

        HttpClient.getInstance().upload(uri, urlQueryParams, multipartParams, multipartFileParams, handler);
    }

    public static void uploadForm(String uri,
                                  Map<String, String> multipartParams,
                                  Map<String, File> multipartFileParams,
                                  HttpCallback handler) {
        upload(uri, new HashMap<String, String>(), multipartParams, multipartFileParams, handler);
    }

    private static void applyParamsProvider(Map<String, String> params) {
        if (paramsProvider == null) {
            return;
        }

        paramsProvider.process(params);
    }

    private static Map<String, String> mergeParams(@NonNull Map<String, String> queryParams,
                                                   @NonNull Map<String, String> bodyParams) {
        // When one map is empty, the other map is returned as is, with no copy. When both are
        // empty, queryParams is returned. A copy is made only when both hold entries.
        if (!queryParams.isEmpty() || !bodyParams.isEmpty()) {
            final Map<String, String> params;
            if (bodyParams.isEmpty()) {
                params = queryParams;
            } else if (queryParams.isEmpty()) {
                params = bodyParams;
            } else {
                params = new HashMap<>();
                params.putAll(queryParams);
                params.putAll(bodyParams);
            }
            return params;
        }
        return queryParams;
    }

    /**
     * Sorts the keys by String order and joins them as "k=v&k=v". For example, {b=2, a=1} becomes
     * "a=1&b=2". A null value is appended as "null". The string is hashed by Md5Hasher.digest and
     * hex-encoded by HexEncoder.
     */
    public static String sign(@NonNull Map<String, String> params) {
        Set<String> keys = params.keySet();
        final String[] keyArray = keys.toArray(new String[keys.size()]);
        Arrays.sort(keyArray);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < keyArray.length; i++) {
            String k = keyArray[i];
            String v = params.get(k);
            stringBuilder.append(k).append("=").append(v);
            // Skips the separator after the last pair, so the string has no trailing "&".
            if (i == keyArray.length - 1) {
                continue;
            }
            //不是最后一个需要加上 &
            stringBuilder.append("&");
        }
        String s = stringBuilder.toString();
        return HexEncoder.encode(Md5Hasher.digest(s));
    }

    /**
     * Builds trust managers from the root certificate when one is given, and key managers only
     * when both the client certificate and the key are given. Any null manager array makes
     * SSLContext.init use its defaults. Any exception is printed and null is returned, which
     * initSsl turns into an exception.
     */
    private static SSLSocketFactory buildSslFactory(byte[] rootCaBytes, byte[] privateCertBytes, byte[] privateKeyBytes) {
        try {
            TrustManagerFactory tmf = null;
            KeyManagerFactory kmf = null;
            SSLContext context = SSLContext.getInstance("TLS");
            CertificateFactory cF = CertificateFactory.getInstance("X.509");
            if (rootCaBytes != null) {
                //信任的根证书
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());//创建一个默认类型的 KeyStore 对象.
                // load(null) initializes an empty store, which setCertificateEntry requires.
                keyStore.load(null);
                InputStream trustStore = new ByteArrayInputStream(rootCaBytes);
                keyStore.setCertificateEntry("cert", cF.generateCertificate(trustStore));
                try {
                    trustStore.close();
                } catch (IOException ignored) {
                }
                //创建一个默认类型的 TrustManagerFactory 对象.
                tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // The trust managers hold only this one certificate, so servers are validated
                // against it rather than against the platform's default trust store.
                tmf.init(keyStore);
            }
            if (privateCertBytes != null && privateKeyBytes != null) {
                //客户端密钥对
                PKCS8EncodedKeySpec encodedKeySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
                // The key must be PKCS8-encoded RSA. Any other key makes generatePrivate throw,
                // and the method returns null.
                KeyFactory kf = KeyFactory.getInstance("RSA");
                PrivateKey priKey = kf.generatePrivate(encodedKeySpec);
                InputStream clientCertIS = new ByteArrayInputStream(privateCertBytes);
                Certificate cer = cF.generateCertificate(clientCertIS);
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null);
                char[] keyStorePass = "password".toCharArray();
                // The same char array stores the entry and, at kmf.init, unlocks it; the two must
                // match.
                keyStore.setKeyEntry("entry", priKey, keyStorePass, new Certificate[]{cer});
                kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keyStore, keyStorePass);
            }
            context.init(
                    kmf == null ? null : kmf.getKeyManagers(),
                    tmf == null ? null : tmf.getTrustManagers(),
                    new SecureRandom()
            );
            return context.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
