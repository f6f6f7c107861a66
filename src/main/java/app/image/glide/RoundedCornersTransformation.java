/*
 * Glide bitmap transformation that center-crops to the requested size and then rounds the corners.
 * The radius is given in dp and held in pixels. setCorners picks which corners are redrawn square
 * after rounding. GlideOptions builds it with a chosen radius and corner set by chaining
 * setCorners onto the constructor.
 */
package app.image.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Held in pixels; the constructor converts from dp.
     */
    private float radius=0;
    private boolean cornerBottomLeft;
    private boolean cornerBottomRight;
    private boolean cornerTopLeft;
    private boolean cornerTopRight;

    public RoundedCornersTransformation(){
        this(4);
    }

    public RoundedCornersTransformation(int roundingRadius){
        // Scaled by the system display density; for example, 4 dp at density 3.0 gives 12 px.
        this.radius  = Resources.getSystem().getDisplayMetrics().density * roundingRadius;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the corners apply to the outWidth by outHeight bitmap rather than
        // to the source.
        Bitmap bitmap= TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool,bitmap);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // The result matches the source size, so the shader maps pixel for pixel. ARGB_8888 keeps
        // the rounded-off corners transparent.
        Bitmap result = pool.get(source.getWidth(),source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(),source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rect=new RectF(0.0f, 0.0f, source.getWidth(), source.getHeight());
        // All four corners are rounded first. Each flagged corner is then covered by a square of
        // side radius drawn with the same shader, which puts the source pixels back. Canvas width
        // and height equal the source's, because the result was sized from it.
        canvas.drawRoundRect(rect, radius,radius, paint);
        if (cornerTopLeft) {
            canvas.drawRect(0.0f, 0.0f, radius,radius, paint);
        }
        if (cornerTopRight) {
            canvas.drawRect(canvas.getWidth()-radius, 0.0f, canvas.getWidth(),radius, paint);
        }
        if (cornerBottomLeft) {
            canvas.drawRect(0.0f, canvas.getHeight()-radius, radius, canvas.getHeight(), paint);
        }
        if (cornerBottomRight) {
            canvas.drawRect(canvas.getWidth()-radius,canvas.getHeight()-radius, canvas.getWidth(), canvas.getHeight(), paint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    public String getCacheKey() {
        // The key is the class name followed by the radius rounded to whole pixels; for example,
        // 12.0 px appends "12".
        return getClass().getName() + Math.round(radius);
    }

    // 参数为true的角会被补成直角
    public RoundedCornersTransformation setCorners(boolean topLeft,boolean topRight,boolean bottomLeft,boolean bottomRight){
        this.cornerTopLeft=topLeft;
        this.cornerTopRight=topRight;
        this.cornerBottomLeft=bottomLeft;
        this.cornerBottomRight=bottomRight;
        return this;
    }
}
