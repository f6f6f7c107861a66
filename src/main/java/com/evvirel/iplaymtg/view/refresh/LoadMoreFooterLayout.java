/*
 * Load-more footer that shows a GIF animation instead of drawn content. The GIF is loaded once and
 * paused, played from onStartAnimator when a load starts, then stopped by onMoving once the footer
 * has scrolled back to offset 0. The view returns itself from getView and moves with the content
 * in Translate style, and most other callbacks are left empty.
 */
package com.evvirel.iplaymtg.view.refresh;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.evvirel.iplaymtg.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import app.util3.ScreenUtils;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

import pl.droidsonroids.gif.GifImageView;

/**
 * 上拉加载更多底部布局
 */
public class LoadMoreFooterLayout extends LinearLayout implements RefreshFooter {
    private GifImageView gifView;
    /**
     * Stays null if the GIF resource cannot be decoded; the callbacks that use it check for null,
     * so the footer then shows an empty image view.
     */
    private GifDrawable gifDrawable;

    public LoadMoreFooterLayout(Context context) {

        super(context);
        initView(context);
    }

    public LoadMoreFooterLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreFooterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.setGravity(Gravity.CENTER);
        gifView = new GifImageView(context);
        try {
            gifDrawable = new GifDrawable(context.getResources(), R.drawable.loadmore);
            gifView.setImageDrawable(gifDrawable);
            gifDrawable.setSpeed(1.5f);
            gifDrawable.stop();//初始化的时候 不去播放

        } catch (IOException e) {
            e.printStackTrace();
        }

        // The image view is fixed at 150 × 40 dp and the footer is at least 40 dp tall, centred by
        // the gravity set above.
        addView(gifView, ScreenUtils.dip2px(context, 150f), ScreenUtils.dp2px(context, 40.0f));
        setMinimumHeight(ScreenUtils.dp2px(context, 40.0f));
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }


    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        if (gifDrawable != null) {
            // Only a paused GIF is started; one already playing is left as it is.
            if (!gifDrawable.isPlaying()) {
                gifDrawable.start();
            }
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The layout waits this many milliseconds before closing the footer after a load finishes.
        return 200;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public boolean setNoMoreData(boolean upwardSlide) {
        // Returning false reports that this footer does not handle the no-more-data state itself.
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }
    @Override
    public void onMoving(boolean didBegin, float percent, int offset, int height, int maxDragHeight) {
        // Offset 0 means the footer is fully hidden, so the GIF is paused until the next load
        // starts it again.
        if (offset == 0) {
            if (gifDrawable != null) {
                gifDrawable.stop();
            }
        }
    }
}
