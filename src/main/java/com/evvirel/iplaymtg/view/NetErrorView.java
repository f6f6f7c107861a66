/*
 * Builds a vertical, horizontally centered error panel in code: an image with 54dp side margins
 * and a 140dp top margin, then a 14sp message. addToGroup attaches it once to a container below
 * the status bar and leaves it hidden. show, hide, updateTheme and setErrorTv all return early
 * while the view has no parent, so it must be attached first or those calls are lost.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evvirel.iplaymtg.R;

import app.util3.StatusBarHelper;
import app.util3.ScreenUtils;

public class NetErrorView extends LinearLayout {

    private ImageView errorImage;
    private TextView errorText;


    public NetErrorView(Context context) {
        this(context, null);
    }

    public NetErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        errorImage = new ImageView(getContext());
        errorImage.setImageResource(R.drawable.net_error);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = ScreenUtils.dp2px(getContext(), 54f);
        params.rightMargin = ScreenUtils.dp2px(getContext(), 54f);
        params.topMargin = ScreenUtils.dp2px(getContext(), 140f);
        params.bottomMargin = ScreenUtils.dp2px(getContext(), 20f);
        addView(errorImage, params);

        errorText = new TextView(getContext());
        errorText.setTextSize(14f);
        errorText.setTextColor(getContext().getResources().getColor(R.color.color_73808E));
        errorText.setText(R.string.net_work_error);
        addView(errorText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 将自己add到group中
     */
    public void addToGroup(ViewGroup container) {
        // Returns early if the view already has a parent or container is null, so repeated calls
        // never add it twice. The top margin is the status bar height plus 60dp, and the view
        // starts GONE until show is called.
        if (getParent() != null || container == null) return;
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = StatusBarHelper.Companion.getStatusBarHeight(getContext()) + ScreenUtils.dp2px(getContext(), 60f);
        container.addView(this, params);
        setVisibility(GONE);
    }

    /**
     * 隐藏出错提醒
     */
    public void hide() {
        if (getParent() == null) return;
        setVisibility(GONE);
    }

    /**
     * 更新日夜模式
     */
    public void updateTheme(boolean isNight, boolean networkConnect) {
        if (getParent() == null) return;
        // networkConnect picks the image family, true for net_error and false for nav_load_error,
        // each with an _n night variant; the message text color is left as built.
        errorImage.setImageResource(isNight ? (networkConnect ? R.drawable.net_error_n : R.drawable.nav_load_error_n) :
                (networkConnect ? R.drawable.net_error : R.drawable.nav_load_error));
        setBackgroundColor(getResources().getColor(isNight ? R.color.night_background_color : R.color.white));
    }

    /**
     * 显示出错提醒
     */
    public void show() {
        if (getParent() == null) return;
        setVisibility(VISIBLE);
    }


    public void setErrorTv(String message) {
        if (getParent() == null) return;
        // Null and empty messages both set an empty string rather than restoring the default
        // net_work_error text.
        if (errorText != null)
            errorText.setText(TextUtils.isEmpty(message) ? "" : message);
    }
}
