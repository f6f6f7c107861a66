/*
 * A full-screen placeholder overlay that hides a page while it loads, then fades away. Calls must
 * come in order: attachToParent adds it hidden, setLoadingStyle fills in background and image, and
 * show makes it visible. fadeOutAndRemove then animates alpha to 0 over two seconds and detaches
 * it. show and fadeOutAndRemove do nothing unless the view is attached, and fadeOutAndRemove also
 * does nothing unless the view is currently shown.
 */
package com.evvirel.iplaymtg.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;

import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;

public class PostLoadingReplaceHolderView extends FrameLayout {
    public PostLoadingReplaceHolderView(Context context) {
        this(context, null);
    }

    public PostLoadingReplaceHolderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 将view加入父布局
     */
    public void attachToParent(ViewGroup parent) {
        // Returning early when already attached avoids adding the view a second time, which
        // ViewGroup.addView rejects with an exception for a child that already has a parent.
        if (getParent() != null) {
            return;
        }

        if (parent == null) {
            return;
        }
        parent.addView(this, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The top padding is the status bar height plus 60dp, so the placeholder image starts
        // below the status bar and a title area; e.g. a 72px status bar at density 3 gives 72 +
        // 180 = 252px.
        int statusHeight = StatusBarHelper.Companion.getStatusBarHeight(this.getContext());
        int titleHeight = ScreenUtils.dp2px(getContext(), 60f);
        setPadding(0, statusHeight + titleHeight, 0, 0);
        // It stays hidden until show() is called.
        this.setVisibility(GONE);
    }

    /**
     * 使子view渐变消失，并移除
     */
    public void fadeOutAndRemove() {
        if (getParent() == null) {
            return;
        }
        // isShown is false if this view or any ancestor is not visible, so a holder that was never
        // shown is not animated or removed here.
        if (!isShown()) {
            return;
        }
        animate().alpha(0f).setDuration(2000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The parent is read again after the animation because the view may have been
                // detached during the two seconds.
                setVisibility(GONE);
                ViewGroup viewGroup = (ViewGroup) getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(PostLoadingReplaceHolderView.this);
                }
            }
        }).start();
    }

    /**
     * 配置占位图样式
     *
     * @param isNight 是否夜间模式
     * @param isBbs   是否BBS加载
     */
    public void setLoadingStyle(boolean isNight, boolean isBbs) {
        int colorBg = isNight ? R.color.night_background_color : R.color.white;
        this.setBackgroundColor(ContextCompat.getColor(getContext(), colorBg));
        // Each call adds another ImageView on top of any earlier one.
        ImageView ivPlaceHolder = new ImageView(getContext());
        // FIT_START keeps the image's aspect ratio and pins it to the top-left under the padding.
        ivPlaceHolder.setScaleType(ImageView.ScaleType.FIT_START);
        int drawableId;
        // The two flags pick one of four drawables: night or day, crossed with BBS or web.
        if (isNight) {
            drawableId = isBbs ? R.drawable.bbs_loading_n : R.drawable.web_loading_n;
        } else {
            drawableId = isBbs ? R.drawable.bbs_loading : R.drawable.web_loading;
        }
        ivPlaceHolder.setImageResource(drawableId);

        addView(ivPlaceHolder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 展示当前View
     */
    public void show() {
        if (getParent() == null) {
            return;
        }
        // If it is already visible, nothing changes.
        if (this.isShown()) {
            return;
        }
        setVisibility(VISIBLE);
    }
}
