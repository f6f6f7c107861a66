package app.util3;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the small icons (mana, colour, rarity) that ship in the app's assets, e.g.
 * "img/magic/color/w.png".
 */
public class AssetImageUtils {

    /** The asset at path as a drawable, or null when it is missing or unreadable. */
    public static Drawable loadAssetDrawable(String path, Context context) {
        try (InputStream in = context.getAssets().open(path)) {
            return Drawable.createFromStream(in, path);
        } catch (IOException e) {
            return null;
        }
    }
}
