package app.game.center.sdk.core.share;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image loading that the app hands to the game-centre SDK (app.game.provider.ImageLoader).
 */
public interface ShareConfig {

    void loadImage(Context context, ImageView imageView, String url);
}
