/*
 * Draws its drawable scaled to the view size and clipped so that the bottom edge is a convex arc.
 * onDraw scales the bitmap and passes it to applyArcMask, which paints a large circle and keeps
 * only the image pixels inside it. onDraw then draws the masked result. With no drawable, the
 * normal ImageView drawing runs.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

public class UserArcImageVIew extends ImageView {


    private Context context;

    public UserArcImageVIew(Context context) {
        super(context);
        paint = new Paint();
        this.context = context;
    }

    public UserArcImageVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        this.context = context;
    }

    public UserArcImageVIew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
    }

    /**
     * Shared by applyArcMask and onDraw. onDraw resets it after masking, so the SRC_IN mode set
     * for the mask does not carry into the final draw or the next mask.
     */
    public Paint paint;

    // 处理成弧形底边的图片
    private Bitmap applyArcMask(Bitmap source) {
        int targetWidth = getWidth(); // 取ImageView的真实大小
        int targetHeight = getHeight();


        //创建输出的bitmap
        Bitmap output = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        canvas.save();

        // 源图区域（全部）
        Rect bitmapRect = new Rect(0, 0, getWidth(), getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        source.getWidth();

        // 画圆形
        canvas.drawCircle(getWidth() / 2, getHeight() - getWidth() * 2, getWidth() * 2, paint);

        // The circle drawn above has its center 2 × width above the bottom and a radius of 2 ×
        // width, so it meets the bottom edge only at the middle. For a 100 × 60 view the center is
        // (50, −140), and at x = 0 the circle ends near y = 53.6, cutting about 6 px from each
        // bottom corner. SRC_IN then keeps the image only where the circle was painted.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Source and destination rectangles are both the view size, so the bitmap passed in must
        // already be scaled to that size, as onDraw does.
        canvas.drawBitmap(source, bitmapRect, bitmapRect, paint);

        return output;
    }


    /**
     * Reads the full display width in pixels from the WindowManager's default display.
     */
    public static int getScreenWidth(Context context) {
        int screenWidth;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        return screenWidth;
    }

    private PaintFlagsDrawFilter drawFilter = new
            PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);


    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (null != drawable) {
            // The drawable must be a BitmapDrawable for this cast to succeed.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

            paint.setAntiAlias(true);

            //缩放到控件大小
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, getWidth(), this.getHeight(), true);

            // A scaled bitmap and a masked bitmap, each the size of the view, are created on every
            // draw.
            bitmap = applyArcMask(scaled);

            Rect bitmapRect = new Rect(0, 0, getWidth(), getHeight()); // 源图部分区域（全部）

            Rect rectfs = new Rect(0, 0, getWidth(), getHeight());
            paint.reset();
            canvas.drawBitmap(bitmap, bitmapRect, rectfs, paint);
        } else {
            super.onDraw(canvas);
        }
    }
}
