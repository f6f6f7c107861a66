/*
 * Static lookup from the digit strings "1" through "10" to Chinese numerals, filled once when the
 * class loads; any other key gets null from get.
 */
package app.image.glide;

import java.util.HashMap;
import java.util.Map;

public class NumeralMap {

    public static Map<String,String> numerals;

    static {
        numerals=new HashMap<>();
        numerals.put("1","一");
        numerals.put("2","二");
        numerals.put("3","三");
        numerals.put("4","四");
        numerals.put("5","五");
        numerals.put("6","六");
        numerals.put("7","七");
        numerals.put("8","八");
        numerals.put("9","九");
        numerals.put("10","十");
    }
}
