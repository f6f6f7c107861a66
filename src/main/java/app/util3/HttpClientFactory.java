/*
 * Builds OkHttp clients on first use and caches them in static fields, each with 15-second connect
 * and read timeouts. The header, query and signed clients each add a request-rewriting interceptor
 * followed by RetryInterceptor(2), while the default client adds none. The header client sets the
 * device and login headers from buildHeaders, the query client appends missing query parameters
 * and a cookie, and the signed client rebuilds the form body with a timestamp and a sign. The
 * signed client is rebuilt when a different key is passed, and installTrustCertificate builds an
 * SSLContext from one certificate into a public static field.
 */
package app.util3;

import android.text.TextUtils;

import com.evvirel.iplaymtg.common.InitContentProvider;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.tool.DeviceToken;

import app.util.SignUtils;
import app.util3.interceptor.RetryInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * HttpClient工厂
 */

public class HttpClientFactory {

    /**
     * Used as both the connect and the read timeout of every client here.
     */
    private static final int TIMEOUT_SECONDS = 15;
    /**
     * Null until installTrustCertificate assigns it.
     */
    public static SSLContext sslContext;

    /**
     * Built lazily and then reused.
     */
    private static OkHttpClient headerClient;
    /**
     * Each client has its own cache slot, so building one never satisfies a later call for
     * another.
     */
    private static OkHttpClient defaultClient;
    private static OkHttpClient queryClient;
    private static OkHttpClient signedClient;


    /**
     * Key the cached signedClient was built with; the empty start value forces a build on the
     * first getSignedClient call.
     */
    private static String signKey = "";


    /**
     * 设置带头部登录信息的HttpClient
     */
    public static OkHttpClient getHeaderClient() {
        // Built once and then reused; the interceptor reads the token on every request, so the
        // client never needs rebuilding for a new login.
        if (headerClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);

            builder.addInterceptor(chain -> {
                Request oldRequest = chain.request();
                HttpUrl oldUrl = oldRequest.url();
                // Rebuilt with the same scheme and host, so the path and query stay as they were.
                HttpUrl baseUrl = oldUrl.newBuilder()
                        .scheme(oldRequest.url().scheme())
                        .host(oldRequest.url().host())
                        .build();

                Request.Builder requestBuilder = oldRequest.newBuilder();
                requestBuilder.method(oldRequest.method(), oldRequest.body());

                String  token = DeviceToken.getToken(MyApplication.getContext());
                // The last path segment names the request, so /api/v1/app-init gives app-init,
                // which buildHeaders uses to leave Preid empty; a URL with no path gives an empty
                // tag.
                String requestTag = oldUrl.pathSize() > 0 ? oldUrl.pathSegments().get(oldUrl.pathSize() - 1) : "";
                // An empty tool id means no Tool-Id or Content-Type header is added.
                Headers headers = buildHeaders("", token, requestTag);
                // headers() replaces every header of the original request with the generated set.
                Request request = requestBuilder.url(baseUrl).headers(headers).build();
                Logger.getInstance().error("====", "  ====" + request.toString());
                return chain.proceed(request);
            });

            // Added after the header interceptor, so it receives the already rewritten request.
            builder.addInterceptor(new RetryInterceptor(2));
            builder.retryOnConnectionFailure(true);

            headerClient = builder.build();
        }
        return headerClient;
    }


    public static Headers buildHeaders(String toolId, String accessToken, String requestTag) {
        // The device, MAC and ad ids are read or created on each call; DeviceId repeats the
        // App-Udid value.
        String usId = DeviceToken.getOrCreateDeviceId(MyApplication.getContext());
        String usMacId = DeviceToken.getOrCreateMacId(MyApplication.getContext());
        String usadId = DeviceToken.getOrCreateAdId(MyApplication.getContext());

        Logger.getInstance().error("-----------------","deviceId:" + usId);
        Logger.getInstance().error("-----------------","macId:" + usMacId);
        Logger.getInstance().error("-----------------","adId:" + usadId);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Platform", "android");
        headerMap.put("App-Version", String.valueOf(926));
        // Empty for a request tagged app-init in any letter case, otherwise the stored pre id.
        headerMap.put("Preid",  requestTag.equalsIgnoreCase("app-init") ?  "" : DeviceToken.getPreId(MyApplication.getContext()));
        headerMap.put("App-Udid", usId);
        headerMap.put("Use-Traditional", String.valueOf(DeviceToken.isComplexFont(InitContentProvider.appContext)));
        // An empty or null token is sent as nologin.
        headerMap.put("Login-Token", EmptyUtils.isEmptyString(accessToken) ? "nologin" : accessToken);
        headerMap.put("Channel", AppUtils.getChannelName(MyApplication.getContext()));
        headerMap.put("DeviceId", usId);
        headerMap.put("DeviceId1", usMacId);
        headerMap.put("DeviceId2", usadId);
        // Only signed requests pass a tool id, and they also get a form-urlencoded Content-Type.
        if (!EmptyUtils.isEmptyString(toolId)) {
            headerMap.put("Tool-Id", toolId);
            headerMap.put("Content-Type", "application/x-www-form-urlencoded");
        }
        return Headers.of(headerMap);
    }


    /**
     * A plain client without the header interceptor. It has its own field, so getHeaderClient
     * still builds the interceptor-equipped client when this one was built first.
     */
    public static OkHttpClient getDefaultClient() {
        // No interceptor is added, so requests go out exactly as the caller built them.
        if (defaultClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);

            defaultClient = builder.build();
        }
        return defaultClient;
    }

    public static OkHttpClient getQueryClient() {
        if (null == queryClient) {

            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);

            builder.addInterceptor(chain -> {
                Request oldRequest = chain.request();
                // queryParameter gives the first value or null, so a parameter counts as missing
                // when it is absent or empty. For example "?system=ios" is kept, while "?a=1" gets
                // system=android, version and guestId appended. An empty "?system=" gets a second
                // system entry.
                boolean result = TextUtils.isEmpty(oldRequest.url().queryParameter("system"));
                boolean version = TextUtils.isEmpty(oldRequest.url().queryParameter("version"));
                boolean guestId = TextUtils.isEmpty(oldRequest.url().queryParameter("guestId"));
                HttpUrl.Builder urlBuilder = oldRequest.url().newBuilder()
                        .scheme(oldRequest.url().scheme())
                        .host(oldRequest.url().host());
                if (result) {
                    urlBuilder.addQueryParameter("system", "android");
                }

                if (version) {
                    urlBuilder.addQueryParameter("version", String.valueOf(926));
                }

                if (guestId) {
                    urlBuilder.addQueryParameter("guestId", DeviceToken.getOrCreateDeviceId(MyApplication.getContext()));
                }

                // addHeader appends, so the request keeps its original headers alongside these
                // two.
                Request request = oldRequest.newBuilder()
                        .url(urlBuilder.build())
                        .method(oldRequest.method(), oldRequest.body())
                        .addHeader("head", "head")
                        .addHeader("cookie", AppUtils.getTjHeaderCookie())
                        .build();

                return chain.proceed(request);
            });
            // Runs after the query interceptor, so it sees the rewritten URL.
            builder.addInterceptor(new RetryInterceptor(2));
            builder.retryOnConnectionFailure(true);

            queryClient = builder.build();
        }
        return queryClient;
    }

    public static OkHttpClient getSignedClient(@NotNull String key) {

        // Rebuilds when nothing is cached, when the stored key is empty or when the key differs: A
        // builds, A again reuses, B rebuilds and replaces the shared client for all later callers.
        // An empty key rebuilds on every call.
        if (signedClient == null || EmptyUtils.isEmptyString(signKey) || !key.equals(signKey)) {

            signKey = key;

            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);

            // The key from this call is captured and sent as the Tool-Id header; it does not enter
            // the sign computation.
            builder.addInterceptor(new Interceptor() {
                @NotNull
                @Override
                public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
                    Request oldRequest = chain.request();
                    HttpUrl oldUrl = oldRequest.url();
                    String requestTag = oldUrl.pathSize() > 0 ? oldUrl.pathSegments().get(oldUrl.pathSize() - 1) : "";

                    FormBody.Builder formBodyBuilder = new FormBody.Builder();
                    Map<String, String> signMap = new HashMap<>();

                    // Only FormBody fields are carried over, and other body types are dropped. The
                    // decoded pairs feed the sign while the encoded pairs are copied, so the body
                    // keeps its original encoding.
                    if (oldRequest.body() instanceof FormBody) {
                        FormBody oldFormBody = (FormBody) oldRequest.body();
                        for (int i = 0; i < oldFormBody.size(); i++) {
                            signMap.put(oldFormBody.name(i), oldFormBody.value(i));
                            formBodyBuilder.addEncoded(oldFormBody.encodedName(i), oldFormBody.encodedValue(i));
                        }
                    }
                    // Seconds since the epoch, so 12345678901 ms gives "12345678".
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                    signMap.put("timestamp", timestamp);
                    // The timestamp is signed along with the fields, but the sign itself is not
                    // part of the map.
                    String sign = SignUtils.buildSign(signMap);
                    FormBody formBody = formBodyBuilder.addEncoded("timestamp", timestamp)
                            .addEncoded("sign", sign)
                            .build();

                    String token = DeviceToken.getToken(MyApplication.getContext());
                    Headers headers = buildHeaders(key, token, requestTag);

                    // post() makes every signed request a POST with the rebuilt body, and
                    // headers() replaces the original headers.
                    Request request = oldRequest.newBuilder()
                            .headers(headers)
                            .post(formBody)
                            .build();

                    Logger.getInstance().error("====", "  ====" + request.toString());
                    return chain.proceed(request);
                }
            });
            builder.addInterceptor(new RetryInterceptor(2));
            builder.retryOnConnectionFailure(true);

            signedClient = builder.build();
        }
        return signedClient;
    }


    /**
     * 安装证书
     */
    public static void installTrustCertificate(InputStream inputStream) {
        // Loads one X.509 certificate from the stream with the "BC" provider into an empty key
        // store under alias "0". It then initializes a TLS SSLContext whose trust managers are
        // built from that store alone. Any failure is printed, not thrown, and the stream is not
        // closed here.
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509", "BC");
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty store; setCertificateEntry would fail on a store that
            // was never loaded.
            trustStore.load(null);
            String certAlias = Integer.toString(0);
            //将证书添加到信任库中
            trustStore.setCertificateEntry(certAlias, certificateFactory.generateCertificate(inputStream));
            //初始化SSLContext
            //default:TLS
            sslContext = SSLContext.getInstance("TLS");
            // The platform's default trust algorithm builds the managers from the one-certificate
            // store.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
    }


}
