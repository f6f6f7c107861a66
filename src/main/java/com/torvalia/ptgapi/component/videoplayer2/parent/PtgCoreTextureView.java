/*
 * Displays video in a TextureView sized to keep the video's aspect ratio within the space its
 * parent offers. adaptVideoSize stores the video dimensions and setRotation stores the rotation,
 * and each requests a new layout only when its value changes. onMeasure reads both, swapping the
 * width and height specs for quarter-turn rotations before fitting the video.
 */
package com.torvalia.ptgapi.component.videoplayer2.parent;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

public class PtgCoreTextureView extends TextureView{
    private int videoWidth = 0;
    private int videoHeight = 0;

    public PtgCoreTextureView(Context context) {
        super(context);
    }

    public void adaptVideoSize(int videoWidth, int videoHeight) {
        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.requestLayout();
        }

    }

    @Override
    public void onMeasure(int originWidthMeasureSpec, int originHeightMeasureSpec) {
        float rotation = getRotation();
        int widthMeasureSpec;
        int heightMeasureSpec;
        // Rotation is applied after layout, so at exactly 90 or 270 degrees the view is measured
        // against swapped specs and its unrotated width ends up spanning the parent's height.
        if (rotation != 90 && rotation != 270) {
            widthMeasureSpec = originWidthMeasureSpec;
            heightMeasureSpec = originHeightMeasureSpec;
        } else {
            widthMeasureSpec = originHeightMeasureSpec;
            heightMeasureSpec = originWidthMeasureSpec;
        }
        // While no video size is known both values are 0, which gives the spec size for AT_MOST
        // and EXACTLY and 0 for UNSPECIFIED.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            height = View.MeasureSpec.getSize(heightMeasureSpec);
            // Both sides fixed: the overshooting side is shrunk. Specs of 1080x1920 with a
            // 1920x1080 video give a widthFactor of 3686400, above a heightFactor of 1166400, so
            // height becomes 1080*1080/1920 = 607.
            if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                int widthFactor = videoWidth * height;
                int heightFactor = width * videoHeight;
                if (widthFactor < heightFactor) {
                    width = videoWidth * height / videoHeight;
                } else if (widthFactor > heightFactor) {
                    height = videoHeight * width / videoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // Width fixed: height follows the ratio unless it would pass an AT_MOST cap; in
                // that case height keeps the cap and width is scaled down instead.
                int heightSize = width * videoHeight / videoWidth;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && heightSize > height) {
                    width = videoWidth * height / videoHeight;
                } else {
                    height = heightSize;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                int widthSize = height * videoWidth / videoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && widthSize > width) {
                    height = videoHeight * width / videoWidth;
                } else {
                    width = widthSize;
                }
            } else {
                // Neither side fixed: start from the video's own size, shrink it to fit an AT_MOST
                // height, and if the width still passes an AT_MOST width, recompute the height
                // from that width.
                int widthSize;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && videoHeight > height) {
                    widthSize = height * videoWidth / videoHeight;
                } else {
                    widthSize = videoWidth;
                    height = videoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && widthSize > width) {
                    height = videoHeight * width / videoWidth;
                } else {
                    width = widthSize;
                }
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void setRotation(float rotation) {
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }
}
