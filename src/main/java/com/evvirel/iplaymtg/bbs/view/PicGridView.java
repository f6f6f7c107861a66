/*
 * Lays out image thumbnails as a fixed-size square grid, and opens an image viewer when a
 * thumbnail is clicked. configure must run first: it fixes the column count, spacing and cell size
 * from the screen width. onMeasure and onLayout then read only those values, so before configure
 * the cell size is zero and every child gets no area. The click listener reads the tapped view's
 * tag as the image index into picUrls.
 */
package com.evvirel.iplaymtg.bbs.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.util3.AppUtils;
import app.util3.ScreenUtils;

public class PicGridView extends ViewGroup {
    private int screenWidth;
    private int contentWidth;
    private int itemSize;
    private int columns = 3;
    private int spacing;

    private String[] picUrls;

    private boolean showDetail = true;
    private boolean initialized = false;
    private Context context;
    public PicGridView(Context context) {
        this(context, null);
    }

    public PicGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        SharedPreferences pref = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = pref.getBoolean("isNight", false);
    }

    /**
     * Night-mode flag loaded from the "iplaymtg" preferences in the constructor.
     */
    private boolean nightMode;
    public void configure(int columns,int height,boolean showDetail,View.OnClickListener onItemClickListener) {
        // Runs only once; later calls return here, so a new column count or listener passed
        // afterwards has no effect.
        if(initialized) return;
        if(columns > 0) this.columns = columns;
        else this.columns = 3;
        this.showDetail = showDetail;
        if(onItemClickListener != null) this.onItemClickListener = onItemClickListener;

        SharedPreferences pref = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        screenWidth = pref.getInt("screenWidth", 0);
        // A stored width of 0 means none was saved, so it is measured instead; that path casts the
        // context to Activity.
        if(screenWidth == 0) screenWidth = AppUtils.getScreenWidth((Activity) context);
        contentWidth = screenWidth - ScreenUtils.dip2px(context, 60.0F);
        spacing = ScreenUtils.dip2px(context, 10.0F);
        // Example: screen 1080px at density 3 gives contentWidth 900 and spacing 30, so with 3
        // columns itemSize = (900 - 60) / 3 = 280.
        itemSize = (contentWidth - spacing * (this.columns-1)) / this.columns;
        initialized = true;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for(int i = 0;i < childCount;i++) {
            View view;
            view = getChildAt(i);
            Rect rect = getItemRect(i);
            view.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    private Rect getItemRect(int position) {
        Rect rect = new Rect();
        rect.left = (position % columns) * (itemSize+spacing);
        // Position 4 with 3 columns lands in column 1, row 1, so left and top are both 280 + 30 =
        // 310.
        rect.top = (position / columns) * (itemSize+spacing);
        rect.right = rect.left + itemSize;
        rect.bottom = rect.top + itemSize;
        return rect;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int ownHeight = 0;
        if(childCount > 0) {
            // Rounds up so a partial last row still counts: 5 children over 3 columns gives 2
            // rows, height 2*280 + 30 = 590.
            int line = childCount / columns;
            if(childCount % columns != 0) line += 1;
            ownHeight = line*itemSize + (line-1)*spacing;
        }
        // The parent's measure specs are ignored; the width is always contentWidth.
        setMeasuredDimension(contentWidth,ownHeight);
        for(int i = 0;i < childCount;i++) {
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(itemSize,MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY));
        }
    }

    public OnClickListener onItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            //图片点击回调事件
            int position = (Integer)v.getTag();
            // The tag must be an Integer, or the unboxing cast fails; showDetail picks mode 2 and
            // otherwise mode 1.
            AppUtils.openArticleImages(context, v, position, picUrls, showDetail ? 2 : 1, null);
        }
    };
}
