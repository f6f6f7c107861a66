/*
 * Adapts a TTFeedAd to the NativeADData interface so the host's native ad rendering can show it.
 * The text getters read straight from the feed ad and return an empty value when it is absent. The
 * image, media and interaction binders attach views and SDK listeners. connectAdToView stores the
 * activity, then asks the render to build and fill a view. bindViewForInteraction stores the event
 * listener and dislike view, which the click, exposure and download callbacks and
 * setDislikeInteractionCallback read later. Click and exposure events go both to that listener and
 * to the connector, with the adapter and strategy given at construction.
 */
package com.sigmob.toutiao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.sdk.common.utils.ImageManager;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdNativeConnector;
import com.sigmob.windad.natives.NativeADData;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdContainer;
import com.sigmob.windad.natives.WindNativeAdRender;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Holds one feed ad for its whole display; nearly every method checks ttFeedAd for null first and
 * falls back to doing nothing or returning an empty value.
 */
public class TouTiaoNativeAdData implements NativeADData {

    /**
     * The wrapped ad; when it is null, every getter returns its empty default and the binders do
     * nothing.
     */
    private TTFeedAd ttFeedAd;

    /**
     * Set by bindViewForInteraction; the click, exposure and download callbacks read it at event
     * time, so a later bind redirects their events to the new listener.
     */
    private NativeADEventListener nativeAdListener;

    private WindAdAdapter adAdapter;

    private ADStrategy adStrategy;

    private WindAdNativeConnector windAdConnector;

    /**
     * Saved in bindViewForInteraction and required by setDislikeInteractionCallback, which does
     * nothing while it is null.
     */
    private View disLikeView;

    /**
     * Maps each ad to the download listener most recently registered for it, so older listeners
     * can recognise themselves as stale; weak keys let the entry go once the ad is no longer
     * strongly referenced.
     */
    private Map<TTFeedAd, TTAppDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();

    /**
     * Filled by connectAdToView and read when binding a download ad; the weak reference keeps this
     * object from holding the activity alive.
     */
    private WeakReference<Activity> activityWeakReference;

    /**
     * Creates a listener that turns download progress into status text for nativeAdListener,
     * registers it on the ad, then records it in the map so it becomes the one isValid accepts.
     */
    private void bindDownloadListener(final TTFeedAd ad) {

        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {

            /**
             * 只处理当前仍注册在该广告上的监听器的回调
             */
            private boolean isValid() {
                TTAppDownloadListener downloadListener = mTTAppDownloadListenerMap.get(ad);
                return downloadListener == this;
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) return;

                if (nativeAdListener != null) {
                    // A non-positive total (size unknown) reports 0% instead of dividing by zero.
                    // Otherwise integer arithmetic truncates: 512 of 2048 bytes gives 51200 / 2048
                    // = 25, sent as "25%".
                    if (totalBytes <= 0L) {
                        nativeAdListener.onADStatusChanged("0%");
                    } else {
                        nativeAdListener.onADStatusChanged(currBytes * 100 / totalBytes + "%");
                    }
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                if (!isValid()) return;
                if (nativeAdListener != null) {
                    nativeAdListener.onADStatusChanged("重新下载");
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isValid()) return;
                if (nativeAdListener != null) {
                    nativeAdListener.onADStatusChanged("点击安装");
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) return;
                if (nativeAdListener != null) {
                    // Same percentage rule as onDownloadActive, so a paused download keeps showing
                    // its last progress.
                    if (totalBytes <= 0L) {
                        nativeAdListener.onADStatusChanged("0%");
                    } else {
                        nativeAdListener.onADStatusChanged(currBytes * 100 / totalBytes + "%");
                    }
                }
            }

            @Override
            public void onIdle() {
                if (!isValid()) return;
                if (nativeAdListener != null) {
                    nativeAdListener.onADStatusChanged("开始下载");
                }

            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isValid()) return;
                if (nativeAdListener != null) {
                    nativeAdListener.onADStatusChanged("点击打开");
                }
            }
        };

        ad.setDownloadListener(downloadListener); // 注册下载监听器
        // Put after registering so that, if bindViewForInteraction runs again, this newer listener
        // replaces the old map entry and the old listener's isValid check fails from then on.
        mTTAppDownloadListenerMap.put(ad, downloadListener);
    }

    /**
     * Sets the view's layout size through the params type of a FrameLayout, RelativeLayout or
     * LinearLayout parent; with any other parent, or none, the view is left as is. Each cast
     * relies on the view's params being of its parent's type.
     */
    public static void setViewSize(View view, int width, int height) {
        if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
            view.requestLayout();
        } else if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
            view.requestLayout();
        } else if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
            view.requestLayout();
        }
    }


    public TouTiaoNativeAdData(TTFeedAd ttFeedAd, WindAdAdapter adAdapter, ADStrategy adStrategy, WindAdNativeConnector windAdConnector) {
        this.ttFeedAd = ttFeedAd;
        this.adAdapter = adAdapter;
        this.adStrategy = adStrategy;
        this.windAdConnector = windAdConnector;

        // Stores the ad's hash code as a decimal string as the strategy's offer id, tying the
        // strategy to this ad instance.
        if (adStrategy != null && ttFeedAd != null) {
            adStrategy.setOffer_id(String.valueOf(ttFeedAd.hashCode()));
        }
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int type) {

        // imageViews must be non-null; an empty list or a missing ad binds nothing, as does any
        // image mode not listed below.
        if (ttFeedAd != null && !imageViews.isEmpty()) {
            switch (ttFeedAd.getImageMode()) {
                // These modes bind only the first image into the first view; type serves as both
                // the placeholder and the error image.
                case 2:
                case 3:
                case 16:

                    if (ttFeedAd.getImageList() != null) {

                        TTImage image = ttFeedAd.getImageList().get(0);

                        if (image != null && image.isValid()) {
                            ImageManager.with(context)
                                    .load(image.getImageUrl())
                                    .placeholder(type)
                                    .error(type)
                                    .into(imageViews.get(0));
                        }
                    }


                    break;
                // Mode 4 binds image i into view i for as many pairs as both lists have. With 3
                // views and 2 images, only the first two views are loaded and the third is left
                // untouched.
                case 4:
                    if (ttFeedAd.getImageList() != null) {

                        int size = Math.min(
                                imageViews.size(),
                                ttFeedAd.getImageList().size());

                        for (int i = 0; i < size; i++) {
                            TTImage img = ttFeedAd.getImageList().get(i);
                            if (img != null && img.isValid()) {
                                ImageManager.with(context)
                                        .load(img.getImageUrl())
                                        .placeholder(type)
                                        .error(type)
                                        .into(imageViews.get(i));
                            }
                        }

                    }
                    break;
            }
        }

    }

    @Override
    public void bindMediaView(Context context, ViewGroup mediaLayout, NativeADMediaListener nativeADMediaListener) {

        if (ttFeedAd != null) {
            // Forwards the SDK video lifecycle to nativeADMediaListener; progress updates are only
            // logged.
            ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                @Override
                public void onProgressUpdate(long l, long l1) {
                    Log.e("VideoAdListener", "===onProgressUpdate current:" + l + " duration:" + l1);
                }

                @Override
                public void onVideoAdComplete(TTFeedAd ttFeedAd) {

                    Log.e("VideoAdListener", "===onVideoAdComplete");

                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {

                    Log.d("feedlog", "onVideoAdContinuePlay:" + ttFeedAd.getTitle());
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoResume();
                    }

                }

                @Override
                public void onVideoAdPaused(TTFeedAd ttFeedAd) {

                    Log.d("feedlog", "onVideoAdPaused:" + ttFeedAd.getTitle());
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {


                    Log.d("feedlog", "onVideoAdStartPlay:" + ttFeedAd.getTitle());
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoError(int i, int i1) {


                    Log.d("feedlog", "onVideoError:" + i + ":" + i1);

                    if (nativeADMediaListener != null) {
                        // The SDK's two error codes are joined into the error's message, so codes
                        // 1 and 2 give "1------2".
                        WindAdError error = WindAdError.ERROR_SIGMOB_AD_PLAY;
                        error.setMessage(i + "------" + i1);
                        nativeADMediaListener.onVideoError(error);
                    }

                }

                @Override
                public void onVideoLoad(TTFeedAd ttFeedAd) {

                    Log.d("feedlog", "onVideoLoad:" + ttFeedAd.getTitle());
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoLoad();
                    }
                }

            });

            if (mediaLayout != null) {

                View view = ttFeedAd.getAdView();
                ViewGroup.LayoutParams layoutParams = view != null ? view.getLayoutParams() : null;

                // Posted so it runs after the layout has been measured; mediaLayout.getWidth() is
                // still 0 before the first layout pass.
                mediaLayout.post(new Runnable() {
                    @Override
                    public void run() {

                        int width = mediaLayout.getWidth();
                        // Keeps the ad's aspect ratio at the layout's width. Width 1080 with a 690
                        // x 388 ad view gives 1080 / (690 / 388) = 607.3, truncated to 607.
                        int height = (int) ((double) width / ((double) ttFeedAd.getAdViewWidth() / (double) ttFeedAd.getAdViewHeight()));

                        setViewSize(mediaLayout, width, height);

                        View adView = ttFeedAd.getAdView();
                        // Only an ad view without a parent is moved in, because Android's addView
                        // throws when the child already has one. If the view is attached
                        // elsewhere, the layout is still resized but keeps its old children.
                        if (adView != null && adView.getParent() == null) {
                            mediaLayout.removeAllViews();
                            mediaLayout.addView(adView);
                        }
                    }
                });
            }
        }

    }

    @Override
    public void bindViewForInteraction(Context context,
                                       View clickButton,
                                       List<View> clickViews,
                                       List<View> creativeViews,
                                       View disLikeView, NativeADEventListener nativeAdListener) {

        // clickViews must be non-null here, and clickButton must be a ViewGroup, or the cast in
        // the registration call throws ClassCastException.
        Log.d("feedlog", "bindViewForInteraction:" + clickViews.size());
        // Stored before registration so that the callbacks below and the download listener report
        // to the listener passed here.
        this.nativeAdListener = nativeAdListener;
        this.disLikeView = disLikeView;

        if (ttFeedAd != null) {
            ((TTNativeAd) ttFeedAd).registerViewForInteraction((ViewGroup) clickButton, clickViews, creativeViews, disLikeView, new TTNativeAd.AdInteractionListener() {
                // Both click kinds report the same way: the listener's onADClicked, then the
                // connector's adapterDidAdClick with the construction-time adapter and strategy.
                @Override
                public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                    if (TouTiaoNativeAdData.this.nativeAdListener != null) {
                        TouTiaoNativeAdData.this.nativeAdListener.onADClicked();
                    }

                    if (ttNativeAd != null)
                        Log.d("feedlog", "onAdClicked:" + ttNativeAd.getTitle());

                    if (windAdConnector != null)
                        windAdConnector.adapterDidAdClick(adAdapter, adStrategy);
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {

                    if (TouTiaoNativeAdData.this.nativeAdListener != null) {
                        TouTiaoNativeAdData.this.nativeAdListener.onADClicked();
                    }

                    if (ttNativeAd != null)
                        Log.d("feedlog", "onAdCreativeClick:" + ttNativeAd.getTitle());

                    if (windAdConnector != null)
                        windAdConnector.adapterDidAdClick(adAdapter, adStrategy);
                }

                @Override
                public void onAdShow(TTNativeAd ttNativeAd) {

                    if (TouTiaoNativeAdData.this.nativeAdListener != null) {
                        TouTiaoNativeAdData.this.nativeAdListener.onADExposed();
                    }

                    if (ttNativeAd != null)
                        Log.d("feedlog", "onAdShow:" + ttNativeAd.getTitle());

                    if (windAdConnector != null)
                        windAdConnector.adapterDidStartPlayingAd(adAdapter, adStrategy);
                }
            });

            // 下载类广告
            if (ttFeedAd.getInteractionType() == 4) {

                // The activity is available only if connectAdToView ran earlier and the activity
                // has not been collected; otherwise the download listener is bound without handing
                // over an activity.
                if (activityWeakReference != null && activityWeakReference.get() != null) {
                    ttFeedAd.setActivityForDownloadApp(activityWeakReference.get());
                }

                bindDownloadListener(ttFeedAd);
            }
        }

    }

    @Override
    public void connectAdToView(Activity context, WindNativeAdContainer container, WindNativeAdRender windNativeAdRender) {

        Log.d("feedlog", "connectAdToView");

        // Saved first so that later binding of a download ad can hand this activity to the SDK.
        this.activityWeakReference = new WeakReference<>(context);

        if (windNativeAdRender != null) {
            // The render gets the value of getAdPatternType to pick its layout, then is handed
            // this object to fill the created view.
            View view = windNativeAdRender.createView(context, getAdPatternType());
            windNativeAdRender.renderAdView(view, this);
            if (container != null) {
                container.removeAllViews();
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the view takes the full
                // container width and a height from its content. Any earlier ad view in the
                // container is removed first.
                container.addView(view, new ViewGroup.LayoutParams(-1, -2));
            }
        }
    }

    @Override
    public void destroy() {

        if (ttFeedAd != null)
            ttFeedAd.destroy();
    }

    @Override
    public Bitmap getAdLogo() {

        if (ttFeedAd != null)
            return ttFeedAd.getAdLogo();

        return null;
    }

    @Override
    public int getAdPatternType() {

        if (ttFeedAd != null) {
            // Maps image modes to pattern types: 2 gives 1, 3 or 16 give 2, 4 gives 3, 5 or 15
            // give 4, and any other mode or a missing ad gives 0. Every mode bindImageViews
            // handles yields a type from 1 to 3.
            if (ttFeedAd.getImageMode() == 2) {
                return 1;
            } else if (ttFeedAd.getImageMode() == 3 || ttFeedAd.getImageMode() == 16) {
                return 2;
            } else if (ttFeedAd.getImageMode() == 4) {
                return 3;
            } else if (ttFeedAd.getImageMode() == 5 || ttFeedAd.getImageMode() == 15) {
                return 4;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public String getCTAText() {

        if (ttFeedAd != null) {
            // Interaction types 5, 4, 2 and 3 get fixed labels, and any other type uses the ad's
            // own button text. Type 4 gets the same label the download listener's onIdle sends.
            switch (ttFeedAd.getInteractionType()) {
                case 5:
                    return "立即拨打";
                case 4:
                    return "开始下载";
                case 2:
                case 3:
                    return "查看详情";
                default:
                    return ttFeedAd.getButtonText();
            }
        }

        return "";
    }

    @Override
    public String getDesc() {

        if (ttFeedAd != null)
            return ttFeedAd.getDescription();

        return "";
    }

    @Override
    public String getIconUrl() {

        if (ttFeedAd != null) {

            TTImage icon = ttFeedAd.getIcon();

            // An icon that is missing or fails isValid gives an empty string, the same as a
            // missing ad.
            if (icon != null && icon.isValid())
                return icon.getImageUrl();
        }

        return "";
    }

    @Override
    public String getTitle() {

        if (ttFeedAd != null)
            return ttFeedAd.getTitle();

        return "";
    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void resumeVideo() {

    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback dislikeInteractionCallback) {

        // Works only after bindViewForInteraction has stored a dislike view; before that, the
        // callback is never wired.
        if (this.disLikeView != null && ttFeedAd != null) {

            // Each call builds a new dialog and replaces the view's click listener, so the most
            // recent callback is the one that receives events.
            final TTAdDislike ttAdDislike = ttFeedAd.getDislikeDialog(activity);
            if (ttAdDislike != null) {
                ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onCancel() {
                        if (dislikeInteractionCallback != null) {
                            dislikeInteractionCallback.onCancel();
                        }
                    }

                    @Override
                    public void onSelected(int i, String s, boolean b) {
                        if (dislikeInteractionCallback != null) {
                            dislikeInteractionCallback.onSelected(i, s, b);
                        }
                    }

                    @Override
                    public void onShow() {
                        if (dislikeInteractionCallback != null) {
                            dislikeInteractionCallback.onShow();
                        }
                    }
                });
            }


            // The click listener is set even when no dialog was returned, in which case clicks do
            // nothing.
            disLikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (ttAdDislike != null)
                        ttAdDislike.showDislikeDialog();

                }
            });
        }
    }


    @Override
    public void startVideo() {

    }

    @Override
    public void stopVideo() {

    }
}
