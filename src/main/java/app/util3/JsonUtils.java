/*
 * Hands out one lazily created Gson shared across the process, using double-checked locking on a
 * volatile field so that other threads see the instance only after it is fully constructed.
 */
package app.util3;

import com.google.gson.Gson;

public class JsonUtils {
    private static volatile JsonUtils instance;
    private Gson gson;

    private JsonUtils() {
         gson = new Gson();
    }

    public static JsonUtils getInstance() {
        if (instance == null) {
            synchronized (JsonUtils.class) {
                if (instance == null) {
                    instance = new JsonUtils();
                }
            }
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
