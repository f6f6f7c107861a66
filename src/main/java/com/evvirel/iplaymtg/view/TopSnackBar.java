/*
 * Shows a bar with centered white text on a given background color inside a given parent, animates
 * it in, and removes it two seconds later. make only wraps the constructor. show styles the view,
 * moves it into the parent and queues the dismiss message that mHandler handles.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.evvirel.iplaymtg.R;

import app.util3.ScreenUtils;

public class TopSnackBar extends AppCompatTextView {

    private Context mContext;
    private ViewGroup mParent;
    private String mText;
    private int mBackgroundColor;

    private Animation mIn;
    private Animation mOut;

    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * creates the bar. Message 1 is the dismiss request that show queues.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                dismiss();
            }
        }
    };

    public TopSnackBar(ViewGroup parent, String text, int color) {
        super(parent.getContext());

        this.mParent = parent;
        this.mContext = parent.getContext();
        this.mText = text;
        this.mBackgroundColor = color;

        mIn = AnimationUtils.loadAnimation(mContext, R.anim.top_snakcbar_in);
        mOut = AnimationUtils.loadAnimation(mContext, R.anim.top_snakbar_out);
    }

    public static TopSnackBar make(ViewGroup parent, String text, int color) {
        return new TopSnackBar(parent, text, color);
    }

    /**
     * The out animation is started and the view is removed in the same call.
     */
    private void dismiss() {
        this.startAnimation(mOut);
        mParent.removeView(this);
    }

    public void show() {
        setGravity(Gravity.CENTER);
        setPadding(ScreenUtils.dip2px(mContext, 18.0F), ScreenUtils.dip2px(mContext, 9.0F), ScreenUtils.dip2px(mContext, 18.0F), ScreenUtils.dip2px(mContext, 9.0F));
        setTextSize(16);
        setTextColor(Color.WHITE);
        setText(mText);
        setBackgroundColor(mBackgroundColor);
        // A view can have only one parent, so calling show again detaches the bar before it is
        // added again.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mParent.addView(this, params);
        this.startAnimation(mIn);

        // Each call queues its own dismiss 2000 ms later. Messages queued by earlier calls are not
        // removed.
        mHandler.sendEmptyMessageDelayed(1, 2000);
    }
}
