package common.lib.app.util;

import android.icu.text.Transliterator;

/**
 * Turns Chinese characters into their pinyin, without tone marks, through the platform's ICU
 * transliterator. Other characters pass through as Latin letters where ICU knows them.
 */
public class PinyinUtils {

    private static PinyinUtils instance;
    private final Transliterator transliterator;

    private PinyinUtils() {
        transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
    }

    public static synchronized PinyinUtils getInstance() {
        if (instance == null) {
            instance = new PinyinUtils();
        }
        return instance;
    }

    public String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        return transliterator.transliterate(text);
    }
}
