package app.image.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CropTransformation extends BitmapTransformation {

    /**
     * 按输出宽度裁剪：从 outWidth/8 处开始，截取 outWidth*3/4 宽、outHeight 高的区域
     */
    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
        int outHeight) {
        // Keeps the middle three quarters of the width; e.g. outWidth 800 takes x 100 to 700. The
        // source must be at least outWidth*7/8 wide and outHeight tall.
        return Bitmap.createBitmap(toTransform, outWidth / 8, 0, outWidth * 3 / 4, outHeight);
    }

    @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
