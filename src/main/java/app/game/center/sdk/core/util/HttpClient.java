/*
 * Posts forms through one shared OkHttp client. getInstance lazily builds a single HttpClient, and
 * post builds the form body and headers, then blocks until the whole response body is read, so on
 * Android it must run off the main thread.
 */
package app.game.center.sdk.core.util;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form posts of the game-centre tracker.
 */
public class HttpClient {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile HttpClient instance;

    private final OkHttpClient client = new OkHttpClient();

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Posts params as a form encoded with charset, with the given headers, and returns the body.
     */
    public String post(String url, Map<String, String> params, Map<String, String> headers, String charset) throws IOException {
        // An unknown or malformed charset name throws here, before any request is made.
        FormBody.Builder form = new FormBody.Builder(Charset.forName(charset));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field, not dropped.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header() replaces any earlier value with the same name.
                request.header(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // The response is closed after reading. An error status still returns its body text; only
        // transport failures throw IOException.
        try (Response response = client.newCall(request.build()).execute()) {
            return response.body() == null ? "" : response.body().string();
        }
    }
}
