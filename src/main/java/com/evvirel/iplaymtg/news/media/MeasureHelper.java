/*
 * Computes the size a video view should take from the parent's measure specs, the video's pixel
 * size, its sample aspect ratio, its rotation and a numeric aspect-ratio mode. Callers feed the
 * video properties through the setters, call doMeasure while the view is measured, then read the
 * result back with getMeasuredWidth and getMeasuredHeight. The fields persist between calls, so
 * each doMeasure uses the latest values set. The view is held only weakly, and getAspectRatioText
 * turns a mode number into a label.
 */
package com.evvirel.iplaymtg.news.media;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * 解决精准拉伸的一个辅助类
 */
public final class MeasureHelper {
    /**
     * Weak, so the helper does not keep the view alive. getView returns null once the view has
     * been collected.
     */
    private WeakReference<View> mWeakView;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoSarNum;
    private int mVideoSarDen;

    private int mVideoRotationDegree;//旋转角度

    private int mMeasuredWidth;//测量试图的宽度
    private int mMeasuredHeight;//测量视图的高度

    /**
     * Modes read by doMeasure: 0 fit parent, 1 fill parent, 2 wrap content, 3 free fill, 4 forced
     * 16:9 and 5 forced 4:3.
     */
    private int mCurrentAspectRatio = 0; // 0表示默认值

    public MeasureHelper(View view) {
        mWeakView = new WeakReference<>(view);
    }

    /**
     * Computes the view size from the given measure specs, the video size,
     * the rotation and the current aspect ratio mode.
     */
    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For a quarter-turn rotation the specs are swapped, so the video's width is measured
        // against the height the parent offers.
        if (mVideoRotationDegree == 90 || mVideoRotationDegree == 270) {
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }
        // These starting values are kept when the video size is not yet positive. Each is the spec
        // size, or the video size when the spec is unspecified.
        int width = View.getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mCurrentAspectRatio == 3) { // free / fill parent
            width = widthMeasureSpec;
            height = heightMeasureSpec;
        } else if (mVideoWidth > 0 && mVideoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio;
                switch (mCurrentAspectRatio) {
                    case 4: // 16:9
                        displayAspectRatio = 16.0f / 9.0f;
                        if (mVideoRotationDegree == 90 || mVideoRotationDegree == 270) {
                            displayAspectRatio = 9.0f / 16.0f;
                        }
                        break;
                    case 5: // 4:3
                        displayAspectRatio = 4.0f / 3.0f;
                        if (mVideoRotationDegree == 90 || mVideoRotationDegree == 270) {
                            displayAspectRatio = 3.0f / 4.0f;
                        }
                        break;
                    default:
                        // Example: a 1280x720 video with no sample ratio gives 1.777. A sample
                        // ratio of 4:3 widens it to 2.37.
                        displayAspectRatio = (float) mVideoWidth / (float) mVideoHeight;
                        if (mVideoSarNum > 0 && mVideoSarDen > 0) {
                            displayAspectRatio = displayAspectRatio * mVideoSarNum / mVideoSarDen;
                        }
                        break;
                }
                // True when the video is proportionally wider than the box. Example: a 1080x1920
                // AT_MOST box has ratio 0.5625, so a 1.777 video counts as wider.
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                switch (mCurrentAspectRatio) {
                    case 1: // aspect / fill parent
                        // Fill: the limiting side matches the box and the other side overflows.
                        // The 1280x720 video in the 1080x1920 box becomes 3413x1920.
                        if (shouldBeWider) {
                            height = heightSpecSize;
                            width = (int) (height * displayAspectRatio);
                        } else {
                            width = widthSpecSize;
                            height = (int) (width / displayAspectRatio);
                        }
                        break;
                    case 2: // aspect / wrap content
                    // Mode 2 and any mode not listed cap the leading side at the video's own pixel
                    // size. In the example, the width is min(1280, 1080) = 1080 and the height is
                    // 607.
                    default:
                        if (shouldBeWider) {
                            width = Math.min(mVideoWidth, widthSpecSize);
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = Math.min(mVideoHeight, heightSpecSize);
                            width = (int) (height * displayAspectRatio);
                        }
                        break;

                    // Fit: the constraining side fills the box and the other side shrinks, so the
                    // example becomes 1080x607. Modes 4 and 5 use the same rule with their forced
                    // ratios.
                    case 0: // aspect / fit parent
                    case 4: // 16:9
                    case 5: // 4:3
                        if (shouldBeWider) {
                            width = widthSpecSize;
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = heightSpecSize;
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                height = heightSpecSize;
                // Cross-multiplying compares the two ratios in integers, and the box is narrowed
                // or shortened to the video ratio. Example: 1280x720 in an exact 1080x1920 box
                // gives 1080x607.
                if (mVideoWidth * height < width * mVideoHeight) {
                    width = height * mVideoWidth / mVideoHeight;
                } else if (mVideoWidth * height > width * mVideoHeight) {
                    height = width * mVideoHeight / mVideoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                // The height follows the video ratio from the fixed width, and is capped only when
                // the height spec is AT_MOST.
                height = width * mVideoHeight / mVideoWidth;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                height = heightSpecSize;
                width = height * mVideoWidth / mVideoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                }
            } else {
                // With neither side fixed, this starts from the video size and scales down to each
                // AT_MOST limit in turn, height first, keeping the ratio.
                width = mVideoWidth;
                height = mVideoHeight;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = height * mVideoWidth / mVideoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = width * mVideoHeight / mVideoWidth;
                }
            }
        }
        mMeasuredWidth = width;
        mMeasuredHeight = height;
    }

    public int getMeasuredWidth() {
        return mMeasuredWidth;
    }

    public int getMeasuredHeight() {
        return mMeasuredHeight;
    }

    public View getView() {
        if (mWeakView == null) {
            return null;
        }

        return mWeakView.get();
    }

    public void setAspectRatio(int aspectRatio) {
        mCurrentAspectRatio = aspectRatio;
    }

    public void setVideoRotation(int degree) {
        mVideoRotationDegree = degree;
    }

    public void setVideoSampleAspectRatio(int num, int den) {
        mVideoSarNum = num;
        mVideoSarDen = den;
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    @NonNull
    public static String getAspectRatioText(Context context, int ratio) {
        String text;
        switch (ratio) {
            case 0:
                text = "Aspect / Fit parent";
                break;
            case 4:
                text = "16:9 / Fit parent";
                break;
            case 5:
                text = "4:3 / Fit parent";
                break;
            case 3:
                text = "Free / Fill parent";
                break;
            case 1:
                text = "Aspect / Fill parent";
                break;
            case 2:
                text = "Aspect / Wrap conten";
                break;
            default:
                text = "NA";
                break;
        }
        return text;
    }
}
