/*
 * Loads a typeface from the asset file "font/<name>.otf" and sets it on text views, caching each
 * loaded Typeface by name in a static map. applyDefaultFont is applyFont with a fixed font name.
 * Views of other types are returned from untouched. When the asset is missing, opening it throws.
 * The exception is printed, the view keeps its current font and nothing is cached under that name,
 * so the next call tries the asset again.
 */
package app.util3;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class FontApplier {
    /**
     * Created lazily on the first accepted view and keyed by font name, so each asset is decoded
     * at most once while the map lives.
     */
    public static Map<String, Typeface> fontCache;

    public static void applyDefaultFont(Context ctx, View view) {
        applyFont(ctx, view, "customfont");
    }

    public static void applyFont(Context ctx, View view, String name) {
        // EditText, Button and CheckBox all extend TextView, so in effect this admits only
        // TextView and its subclasses.
        if (!(view instanceof TextView) && !(view instanceof EditText) && !(view instanceof Button) && !(view instanceof CheckBox))
            return;
        try {
            if (fontCache == null) {
                fontCache = new HashMap<>();
            }
            Typeface tf = fontCache.get(name);
            if (tf == null) {
                // Opening the stream first checks that the asset exists: AssetManager.open throws
                // for a missing file, and control jumps to the catch block before createFromAsset
                // runs.
                InputStream probe = ctx.getAssets().open("font/" + name + ".otf");
                if(probe!=null){
                    probe.close();
                    tf = Typeface.createFromAsset(ctx.getAssets(), "font/" + name + ".otf");
                    fontCache.put(name, tf);
                }
            }
            if (tf != null) {
                // Because every accepted type is a TextView, this first branch handles every view
                // that gets this far.
                if (view instanceof TextView)
                    ((TextView) view).setTypeface(tf);
                else if (view instanceof EditText) {
                    ((EditText) view).setTypeface(tf);
                }
                else if (view instanceof Button) {
                    ((Button) view).setTypeface(tf);
                }
                else if(view instanceof CheckBox) {
                    ((CheckBox)view).setTypeface(tf);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
