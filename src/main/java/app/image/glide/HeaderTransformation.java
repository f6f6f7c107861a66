/*
 * A Glide transformation that turns an avatar into a circle, with equality and cache-key hooks
 * that make every instance interchangeable.
 */
package app.image.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Shapes a user header (avatar) image: the middle square of the picture, scaled to the target
 * size and cut to a circle.
 */
public class HeaderTransformation extends BitmapTransformation {

    /**
     * These bytes alone form the disk cache key. Changing the string makes earlier cached results
     * unreachable.
     */
    private static final byte[] ID_BYTES = "app.image.glide.HeaderTransformation".getBytes(Charset.forName("UTF-8"));

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
        int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // All instances are equal and share one hash below, so Glide's caches treat any two as the
        // same transformation. equals, hashCode and updateDiskCacheKey must change together.
        return o instanceof HeaderTransformation;
    }

    @Override
    public int hashCode() {
        return HeaderTransformation.class.getName().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
