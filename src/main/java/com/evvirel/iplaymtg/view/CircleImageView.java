/*
 * Displays a styled bitmap read from a cache file, or from a bundled asset while a download runs
 * on a shared pool of eight threads. loadImage picks the source and passes each bitmap it shows
 * through styleBitmap. styleBitmap leaves style 1 as it is, frames style 3 and crops style 2 to a
 * circle. The stored imageUrl lets a late download result be ignored once another URL has been
 * requested.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.util3.NetworkUtils;
import app.util3.FileStorage;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CircleImageView extends BaseImageView {

    /**
     * Static, so all instances share these eight threads.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(8);
    private Context context;
    private MyImageViewTask imageTask;
    /**
     * Latest URL passed to loadImage, compared in the completion handler.
     */
    private String imageUrl;

    public CircleImageView(Context context) {
        super(context);
        this.context = context;
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Black anti-aliased oval filling a width-by-height ARGB bitmap, transparent outside it.
     */
    public static Bitmap createOvalBitmap(int width, int height){
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        RectF rectF = new RectF(0, 0, width, height);
        canvas.drawOval(rectF, paint);
        return bitmap;
    }

    private Bitmap styleBitmap(Bitmap bitmap, int style, boolean borderWhite)
    {
        Bitmap result;
        Bitmap framedBitmap;
        // Style 1 returns the input itself, not recycled.
        if (style == 1) {
            result = bitmap;
            return result;
        }
        Canvas canvas;
        Paint paint;
        // Style 3 uses a canvas 4px larger, a gray rounded rect from 1 to size+3, and the bitmap
        // at (2,2) drawn with SRC_IN so it shows only over gray; a 1px gray edge remains and the
        // image corners follow the rounding.
        if (style == 3)
        {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            framedBitmap = Bitmap.createBitmap(4 + width, 4 + height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(framedBitmap);
            canvas.drawARGB(0, 0, 0, 0);
            paint = new Paint();
            paint.setColor(Color.rgb(180, 180, 180));
            paint.setAntiAlias(true);
            canvas.drawRoundRect(new RectF(1.0F, 1.0F, 3 + width, 3 + height), 4.0F, 4.0F, paint);
            Paint bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 2.0F, 2.0F, bitmapPaint);
            // The input is recycled, so callers must not use it afterwards; style 2 does the same.
            bitmap.recycle();
            return framedBitmap;
        }
        // Any style other than 1, 2 or 3 returns null and leaves the input unrecycled.
        result = null;
        if (style == 2)
        {
            int size = bitmap.getWidth();
            int height = bitmap.getHeight();
            int left;
            int top;
            // Crop to the centered square
            if (size >= height) {
                // For example, 300x200 gives left 50, top 0 and size 200, so the middle 200x200
                // square is kept.
                left = (size - height) / 2;
                top = 0;
                size = height;
            } else {
                top = (height - size) / 2;
                left = 0;
            }
            try
            {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            catch (OutOfMemoryError e)
            {
                // Returns null without recycling the input.
                return null;
            }
            canvas = new Canvas(result);
            canvas.drawARGB(0, 0, 0, 0);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(-12434878);
            RectF ovalRect = new RectF(0.0F, 0.0F, size, size);
            canvas.drawOval(ovalRect, paint);
            // The oval drawn above is the mask: SRC_IN keeps image pixels only inside it, with the
            // image shifted by the crop offset.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, -1 * left, -1 * top, paint);
            // Optional white 3px ring inset 2px, drawn with SRC_OVER on top of the image.
            if (borderWhite)
            {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.rgb(255, 255, 255));
                paint.setStrokeWidth(3.0F);
                RectF borderRect = new RectF(2.0F, 2.0F, size - 2, size - 2);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                canvas.drawOval(borderRect, paint);
            }
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Returns true only when the cache file was decoded and shown; every other path returns false,
     * even when an asset or download gets shown.
     */
    public boolean loadImage(String cachePath, final String imageUrl, String assetPath,
                             final int style, final boolean borderWhite,
                             final BitmapFactory.Options options) {
        this.imageUrl = imageUrl;

        // Any failure opening or decoding the cache file falls through to the download and asset
        // steps.
        if (cachePath != null) {
            try {
                if (cachePath.length() > 0) {
                    FileInputStream fileInputStream = new FileInputStream(cachePath);
                    Bitmap bitmap;
                    if (options != null) {
                        bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
                    } else {
                        bitmap = BitmapFactory.decodeStream(fileInputStream);
                    }
                    fileInputStream.close();
                    setImageBitmap(styleBitmap(bitmap, style, borderWhite));
                    return true;
                }
            } catch (Exception e) {
            }
        }

        // A download is queued only with a non-empty URL, a non-empty cache path and a network
        // connection.
        boolean downloading = false;
        if ((imageUrl != null) && (imageUrl.length() > 0)) {
            if ((cachePath != null) && (cachePath.length() > 0)) {
                if (NetworkUtils.isNetworkConnected(this.context)) {
                    imageTask = new MyImageViewTask(imageUrl, cachePath, options, this.context);
                    imageTask.setOnCompleteHandler(new MyImageViewTask.OnCompleteHandler(imageUrl) {
                        @Override
                        public void onLoadComplete(Bitmap bitmap) {
                            // Skips results for a URL that is no longer current; a null bitmap
                            // deletes the cache file, so the next load cannot read it.
                            if (imageUrl.equals(CircleImageView.this.imageUrl))
                                if (bitmap != null)
                                    setImageBitmap(styleBitmap(bitmap, style, borderWhite));
                                else
                                    FileStorage.deleteFile(cachePath);
                        }
                    });
                    executor.execute(imageTask);
                    downloading = true;
                }
            }
        }

        // Fall back to the bundled asset and, while a download is queued to replace or delete it,
        // store it at the cache path
        try {
            // A missing asset throws and is swallowed, so the view keeps its current image.
            InputStream assetStream = this.context.getAssets().open(assetPath);
            Bitmap bitmap;
            if (options != null) {
                bitmap = BitmapFactory.decodeStream(assetStream, null, options);
            } else {
                bitmap = BitmapFactory.decodeStream(assetStream);
            }
            assetStream.close();
            if (downloading) {
                FileOutputStream outputStream = new FileOutputStream(cachePath);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                } finally {
                    outputStream.close();
                }
            }
            setImageBitmap(styleBitmap(bitmap, style, borderWhite));
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public Bitmap getBitmap() {
        // Returns a new oval mask sized to the view's current width and height; before layout both
        // are 0, and Bitmap.createBitmap throws on zero sizes.
        Bitmap bitmap = createOvalBitmap(getWidth(), getHeight());
        return bitmap;
    }

}
