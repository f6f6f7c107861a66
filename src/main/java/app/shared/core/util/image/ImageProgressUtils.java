/*
 * Reports how much of an image download has been read. intercept wraps the body of any response
 * whose request URL has a registered listener, and the wrapper counts bytes as the consumer pulls
 * them, passing each new whole percentage to the listener. Listeners live in a static map keyed by
 * the exact URL string, so the key given to addProgressListener must equal the URL the client
 * finally requests. The entry stays in the map until removeProgressListener is called.
 */
package app.shared.core.util.image;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Interceptor of Glide's OkHttp client that reports the download percentage of an image to the
 * listener registered for its URL (the original-image view shows it).
 */
public class ImageProgressUtils implements Interceptor {

    /**
     * A ConcurrentHashMap, because registering callers and the threads reading bodies may differ.
     * It holds one listener per URL, so a second add for the same URL replaces the first.
     */
    private static final Map<String, ProgressListener> LISTENERS = new ConcurrentHashMap<>();

    public interface ProgressListener {
        void onProgress(int progress);
    }

    public static void addProgressListener(String url, ProgressListener listener) {
        // ConcurrentHashMap throws NullPointerException on a null key or value, so both are
        // checked and a null is silently ignored.
        if (url != null && listener != null) {
            LISTENERS.put(url, listener);
        }
    }

    public static void removeProgressListener(String url) {
        if (url != null) {
            LISTENERS.remove(url);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String url = chain.request().url().toString();
        ResponseBody body = response.body();
        // The listener must already be registered when the response arrives; a later registration
        // does not affect a response already passed through unwrapped.
        if (body == null || !LISTENERS.containsKey(url)) {
            return response;
        }
        return response.newBuilder().body(new ProgressBody(url, body)).build();
    }

    private static class ProgressBody extends ResponseBody {
        private final String url;
        private final ResponseBody body;
        private BufferedSource source;

        ProgressBody(String url, ResponseBody body) {
            this.url = url;
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Created once and cached, so repeated source() calls share one byte count and one
            // lastProgress.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    private long read;
                    private int lastProgress = -1;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long count = super.read(sink, byteCount);
                        long total = contentLength();
                        // -1 marks the end of the stream; setting read to total makes the final
                        // report 100 even if the count drifted.
                        if (count == -1) {
                            read = total;
                        } else {
                            read += count;
                        }
                        ProgressListener listener = LISTENERS.get(url);
                        // total is contentLength(), which is -1 when the server sent no length, so
                        // such downloads report nothing. Example: 50,000 of 200,000 bytes read
                        // gives 50000*100/200000 = 25.
                        if (listener != null && total > 0) {
                            int progress = (int) (read * 100 / total);
                            // Only a changed percentage is passed on, on whatever thread is
                            // reading the body, which need not be the main thread.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                listener.onProgress(progress);
                            }
                        }
                        return count;
                    }
                });
            }
            return source;
        }
    }
}
