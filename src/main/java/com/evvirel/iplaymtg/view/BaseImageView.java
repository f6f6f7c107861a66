/*
 * Provides an ImageView base that draws its drawable through a mask bitmap supplied by the
 * subclass. onDraw renders the drawable into an offscreen bitmap the size of the view and draws
 * getBitmap's bitmap over it with DST_IN, which keeps drawable pixels only where the mask is
 * opaque, then draws the result. The composed bitmap is held weakly and rebuilt after invalidate
 * or when reclaimed. The subclass bitmap is held strongly, recycled on invalidate and fetched
 * again on the next draw.
 */
package com.evvirel.iplaymtg.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public abstract class BaseImageView extends ImageView {
    private static final String TAG = BaseImageView.class.getSimpleName();
    private static final Xfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    /**
     * Weak, so the composed bitmap may be reclaimed; onDraw treats null or recycled as a cache
     * miss and composes again.
     */
    private WeakReference<Bitmap> cachedResult;
    private Bitmap cachedBitmap;
    private Paint paint;
    public Context context;

    public BaseImageView(Context context) {
        super(context);
        initialize(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Drops both caches so the next draw composes again; the recycled mask is seen by isRecycled
     * and replaced through a new getBitmap call.
     */
    @Override
    public void invalidate() {
        cachedResult = null;
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
        }
        super.invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            // In the layout editor the plain ImageView drawing is used.
            super.onDraw(canvas);
        } else {
            // Drawing happens inside a saved layer the size of the view, and finally restores it
            // even when composing fails.
            int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            try {
                Bitmap mask = cachedResult != null ? cachedResult.get() : null;
                if (mask == null || mask.isRecycled()) {
                    Drawable drawable = getDrawable();
                    if (drawable != null) {
                        // Sized to the view, so a zero width or height makes createBitmap throw,
                        // the catch absorbs it, and nothing is drawn for that frame.
                        mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas maskCanvas = new Canvas(mask);
                        drawable.setBounds(0, 0, getWidth(), getHeight());
                        drawable.draw(maskCanvas);
                        if (cachedBitmap == null || cachedBitmap.isRecycled()) {
                            cachedBitmap = getBitmap();
                        }
                        paint.reset();
                        paint.setFilterBitmap(false);
                        paint.setXfermode(maskXfermode);
                        // The mask is drawn at the origin without scaling, so only the area it
                        // covers keeps the drawable's pixels.
                        maskCanvas.drawBitmap(cachedBitmap, 0, 0, paint);
                        cachedResult = new WeakReference<Bitmap>(mask);
                    }
                }
                if (mask != null) {
                    paint.setXfermode(null);
                    canvas.drawBitmap(mask, 0, 0, paint);
                }
            } catch (Exception ex) {
                System.gc();
            } finally {
                canvas.restoreToCount(saved);
            }
        }
    }

    /**
     * Called on the first draw and again after each invalidate; the returned bitmap is kept and
     * later recycled by invalidate.
     */
    public abstract Bitmap getBitmap();
}
