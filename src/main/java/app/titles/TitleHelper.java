/*
 * Maps tab type keys to localized strings and splits comma-separated text.
 */
package app.titles;

import android.content.Context;
import android.text.TextUtils;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;

public class TitleHelper {
    /**
     * String.split drops trailing empty pieces, so "a,b,," gives two items; a null text throws.
     */
    public static String[] splitComma(String text) {
        return text.split(",");
    }

    /**
     * Returns "" for a null or empty type, when MyApplication.getContext() returns null, or for
     * any key besides desc, feed, official and topic; matching is case-sensitive.
     */
    public static String getTabTitle(String type) {
        Context context = MyApplication.getContext();
        if (TextUtils.isEmpty(type)) {
            return "";
        } else if (context == null) {
            return "";
        } else {
            String result = "";
            if (type.equals("desc")) {
                result = context.getString(R.string.game_details);
            } else if (type.equals("feed")) {
                result = context.getString(R.string.game_dynamic);
            } else if (type.equals("official")) {
                result = context.getString(R.string.official_announcement);
            } else if (type.equals("topic")) {
                result = context.getString(R.string.player_evaluation);
            }
            return result;
        }
    }
}
