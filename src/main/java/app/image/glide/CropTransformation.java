package app.image.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CropTransformation extends BitmapTransformation {

    /**
     * 按源图宽度裁剪：从 width/8 处开始，截取 width*3/4 宽、源图全高的区域
     */
    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
        int outHeight) {
        // Keeps the middle three quarters of the source width; e.g. width 800 takes x 100 to 700,
        // always within the source bounds.
        int width = toTransform.getWidth();
        return Bitmap.createBitmap(toTransform, width / 8, 0, Math.max(1, width * 3 / 4),
            toTransform.getHeight());
    }

    @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
