/*
 * Pull-to-refresh header that shows a GIF. The drawable is loaded once and paused, started by
 * onStateChanged when the header enters the None or PullDownToRefresh state, and paused by
 * onMoving when the header returns to offset 0. It has a default height of 50 dp, and
 * setCustomHeight rebuilds the layout so a taller header keeps the GIF pinned to its bottom edge.
 * onFinish asks the layout to hold the finished state for 500 ms.
 */
package com.evvirel.iplaymtg.view.refresh;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.evvirel.iplaymtg.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import app.util3.ScreenUtils;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

import pl.droidsonroids.gif.GifImageView;

/**
 * 下拉刷新头部布局
 */
public class RefreshHeadLayout extends LinearLayout implements RefreshHeader {
    private GifImageView gifView;
    /**
     * Null if decoding the refresh GIF fails; the callbacks that use it check for null.
     */
    private GifDrawable gifDrawable;
    public static final  int DEFAULT_HEIGHT = 50;

    public RefreshHeadLayout(Context context) {
        super(context);
        initView(context);
    }

    public RefreshHeadLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshHeadLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RefreshHeadLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.setGravity(Gravity.CENTER);
        gifView = new GifImageView(context);
        try {
            gifDrawable = new GifDrawable(context.getResources(), R.drawable.refresh);
            gifView.setImageDrawable(gifDrawable);
            gifDrawable.setSpeed(1.5f);
            gifDrawable.stop();//初始化的时候 不去播放

        } catch (IOException e) {
            e.printStackTrace();
        }
        // The GIF view is 200 dp wide and DEFAULT_HEIGHT dp tall, and the header is never shorter
        // than that.
        addView(gifView, ScreenUtils.dip2px(context, 200.0f), ScreenUtils.dp2px(context, DEFAULT_HEIGHT));
        setMinimumHeight(ScreenUtils.dp2px(context, DEFAULT_HEIGHT));
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move down with the content rather than stay fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Milliseconds the layout waits after a finished refresh before closing the header.
        return 500;
    }

    @Override
    public void setPrimaryColors(int... colors) {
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
    public void onMoving(boolean didBegin, float percent, int offset, int height, int maxDragHeight) {
        // Paused once fully hidden; it starts again on the next None or PullDownToRefresh state.
        if (offset == 0) {
            if (gifDrawable != null) {
                gifDrawable.stop();
            }
        }
    }


    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // None is grouped with PullDownToRefresh, so entering the idle state also starts playback;
        // every other state leaves playback as it is.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                if (gifDrawable != null) {
                    if (!gifDrawable.isPlaying()) {
                        gifDrawable.start();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    /**
     * 设置自定义高度
     */
    public void setCustomHeight(int customHeight, int maxDragHeight) {
        // Removing and re-adding the GIF view gives it default LinearLayout params, which is why
        // the cast below holds.
        this.removeAllViews();
        this.addView(gifView);
        LayoutParams layoutParams = (LayoutParams) gifView.getLayoutParams();
        layoutParams.width = ScreenUtils.dip2px(this.getContext(), 200.0f);
        layoutParams.height = ScreenUtils.dp2px(this.getContext(), DEFAULT_HEIGHT);
        // Bottom gravity plus the header's CENTER_HORIZONTAL gravity puts the 200 × 50 dp GIF at
        // the bottom centre; e.g. a customHeight of 300 px with a 150 px tall GIF leaves 150 px of
        // space above it.
        layoutParams.gravity = Gravity.BOTTOM;
        gifView.setLayoutParams(layoutParams);
        setMinimumHeight(customHeight);
        LinearLayout.LayoutParams lllp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                customHeight);
        setLayoutParams(lllp);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
    }
}
