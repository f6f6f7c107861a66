package com.evvirel.iplaymtg.news.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video surface of the article, live and offline video screens (id video_view). Playback is
 * the platform MediaPlayer's; with fillParent set the picture fills the view instead of keeping
 * its aspect ratio.
 */
public class IjkVideoView extends VideoView {

    private boolean fillParent;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFillParent(boolean fillParent) {
        this.fillParent = fillParent;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fillParent) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
