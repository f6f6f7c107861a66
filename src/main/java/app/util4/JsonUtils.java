package app.util4;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    private JsonUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Each element is read with optString, so a non-string element becomes its text form and a
     * null array gives an empty list.
     */
    public static List<String> toStringList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
