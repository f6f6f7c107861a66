package app.util3.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the request again when it fails with an IOException, at most maxRetry more times; the
 * last failure is thrown. A response that arrives, whatever its code, is returned as it is.
 */
public class RetryInterceptor implements Interceptor {
    private final int maxRetry;

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int retryNum = 0;
        while (true) {
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                if (retryNum >= maxRetry) {
                    throw e;
                }
                retryNum++;
            }
        }
    }
}
