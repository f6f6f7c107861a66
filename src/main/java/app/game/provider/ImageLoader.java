/*
 * Implements ShareConfig image loading by letting Glide, bound to the given context, fetch the URL
 * into the ImageView.
 */
package app.game.provider;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.game.center.sdk.core.share.ShareConfig;

public class ImageLoader implements ShareConfig {

    @Override
    public void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }
}
