/*
 * Wraps one loaded GDT unified native ad so that the Sigmob native ad interface can show and
 * control it. connectAdToView puts a NativeAdContainer into the host container and lets a render
 * build and fill the content view. bindViewForInteraction then binds that container and the click
 * views to the ad, and relays click, exposure, error and status events to the host listener and
 * the connector. bindMediaView places a MediaView for video and forwards playback events. The
 * getters and video controls call the wrapped ad, and return empty text or zero when there is no
 * ad.
 */
package com.sigmob.gdt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdNativeConnector;
import com.sigmob.windad.natives.NativeADData;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdContainer;
import com.sigmob.windad.natives.WindNativeAdRender;

import java.lang.ref.WeakReference;
import java.util.List;

public class GDTNativeAdData implements NativeADData {

    private NativeUnifiedADData nativeUnifiedADData;
    /**
     * Created by connectAdToView. While it is null, bindViewForInteraction binds nothing.
     */
    private NativeAdContainer nativeAdContainer;
    private WindAdAdapter adAdapter;
    private ADStrategy adStrategy;
    /**
     * Stored by bindViewForInteraction. setDislikeInteractionCallback only attaches its click
     * handler if this view was set first, so calling it earlier has no effect.
     */
    private View disLikeView;
    private NativeADEventListener nativeAdListener;
    private WindAdNativeConnector windAdConnector;
    /**
     * Holds the activity given to connectAdToView without keeping it from being collected. resume
     * compares against it.
     */
    private WeakReference<Activity> activityWeakReference;

    public GDTNativeAdData(NativeUnifiedADData nativeUnifiedADData, WindAdAdapter adAdapter, ADStrategy adStrategy, WindAdNativeConnector windAdConnector) {
        this.nativeUnifiedADData = nativeUnifiedADData;
        this.adAdapter = adAdapter;
        this.adStrategy = adStrategy;
        this.windAdConnector = windAdConnector;
        // Sets an offer id on the strategy from the wrapped ad's hash code, so a hash code of
        // 12345 gives "12345". Every connector call from this wrapper passes this same strategy
        // object.
        if (adStrategy != null && nativeUnifiedADData != null) {
            adStrategy.setOffer_id(String.valueOf(nativeUnifiedADData.hashCode()));
        }
    }


    /**
     * Video settings used by bindMediaView: the auto-play policy is ALWAYS and play starts muted,
     * while the detail page has sound. A cover image and a progress bar are shown, the detail page
     * is enabled and user playback control is turned off.
     */
    private VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
        builder.setAutoPlayMuted(true);
        builder.setDetailPageMuted(false);
        builder.setNeedCoverImage(true);
        builder.setNeedProgressBar(true);
        builder.setEnableDetailPage(true);
        builder.setEnableUserControl(false);
        return builder.build();
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int i) {
        // imageViews must not be null. An empty list or a missing ad skips binding, and the int is
        // passed through unchanged.
        if (null != nativeUnifiedADData && !imageViews.isEmpty()) {
            nativeUnifiedADData.bindImageViews(imageViews, i);
        }

    }

    @Override
    public void bindMediaView(Context context, ViewGroup viewGroup, NativeADMediaListener nativeADMediaListener) {

        Log.d("GDTNativeAd", "bindMediaView");
        if (null != nativeUnifiedADData) {
            MediaView mediaView = null;
            // With no host group the ad is bound with a null MediaView, so no view is added
            // anywhere.
            if (viewGroup == null) {
                mediaView = null;
            } else {
                mediaView = new MediaView(context);
                mediaView.setBackgroundColor(Color.BLACK);
                // A newly built view has no layout params yet, so the fallback of full width and
                // wrapped height is what gets used here.
                ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Clears the host group first, so binding again leaves only the new MediaView in
                // it.
                viewGroup.removeAllViews();
                viewGroup.addView(mediaView, layoutParams);
            }


            // Load, error, pause, start, resume and completion are forwarded to the host media
            // listener. Init, loading, ready, stop and click are only logged.
            nativeUnifiedADData.bindMediaView(mediaView, getVideoOption(), new com.qq.e.ads.nativ.NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                    Log.d("GDTNativeAd", "onVideoInit: ");

                }

                @Override
                public void onVideoLoading() {
                    Log.d("GDTNativeAd", "onVideoLoading: ");

                }

                @Override
                public void onVideoReady() {
                    Log.d("GDTNativeAd", "onVideoReady");

                }

                @Override
                public void onVideoLoaded(int i) {
                    Log.d("GDTNativeAd", "onVideoLoaded: ");
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    Log.d("GDTNativeAd", "onVideoError: ");
                    if (nativeADMediaListener != null) {
                        // The host receives the play error with the GDT error's text as its
                        // message.
                        WindAdError errorinfo = WindAdError.ERROR_SIGMOB_AD_PLAY;
                        errorinfo.setMessage(adError.toString());
                        nativeADMediaListener.onVideoError(errorinfo);
                    }
                }

                @Override
                public void onVideoPause() {
                    Log.d("GDTNativeAd", "onVideoPause: ");
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoStart() {
                    Log.d("GDTNativeAd", "onVideoStart");
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoResume() {
                    Log.d("GDTNativeAd", "onVideoResume: ");
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoResume();
                    }
                }

                @Override
                public void onVideoStop() {
                    Log.d("GDTNativeAd", "onVideoStop");
                }

                @Override
                public void onVideoCompleted() {
                    Log.d("GDTNativeAd", "onVideoCompleted: ");
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoClicked() {
                    Log.d("GDTNativeAd", "onVideoClicked");
                }
            });
        }
    }

    @Override
    public void bindViewForInteraction(Context context, View view, List<View> clickableViews, List<View> nonClickableViews, View disLikeView, NativeADEventListener nativeAdListener) {
        // clickableViews must not be null, because its size is logged before any other check.
        Log.d("GDTNativeAd", "bindViewForInteraction:" + clickableViews.size());
        this.nativeAdListener = nativeAdListener;
        this.disLikeView = disLikeView;


        // Needs connectAdToView to have created the container first. Otherwise only the listener
        // and dislike view are stored and nothing is bound.
        if (nativeUnifiedADData != null && nativeAdContainer != null) {

            nativeUnifiedADData.bindAdToView(context, nativeAdContainer, null, clickableViews, nonClickableViews);


            // Each event reads the host listener from the field when the event fires, so a later
            // bind replaces it. Click, exposure and error are then also reported to the connector.
            nativeUnifiedADData.setNativeAdEventListener(new com.qq.e.ads.nativ.NativeADEventListener() {
                @Override
                public void onADClicked() {
                    Log.d("GDTNativeAd", "onADClicked: ");
                    if (GDTNativeAdData.this.nativeAdListener != null) {
                        GDTNativeAdData.this.nativeAdListener.onADClicked();
                    }
                    if(windAdConnector != null){
                        windAdConnector.adapterDidAdClick(adAdapter,adStrategy);
                    }
                }

                @Override
                public void onADError(AdError adError) {
                    Log.d("GDTNativeAd", "onADError: ");
                    if (GDTNativeAdData.this.nativeAdListener != null) {
                        WindAdError adError1 = WindAdError.ERROR_SIGMOB_REQUEST;
                        adError1.setMessage(adError.toString());
                        GDTNativeAdData.this.nativeAdListener.onADError(adError1);
                    }

                    if(windAdConnector != null){
                        // The connector gets GDT's own code and message, while the host listener
                        // above got a fixed request error that carries the same text.
                        WindAdAdapterError error = new WindAdAdapterError(adError.getErrorCode(),adError.getErrorMsg());
                        windAdConnector.adapterDidFailToPlayingAd(adAdapter,adStrategy,error);
                    }

                }

                @Override
                public void onADExposed() {
                    Log.d("GDTNativeAd", "onADExposed: ");
                    if (GDTNativeAdData.this.nativeAdListener != null) {
                        GDTNativeAdData.this.nativeAdListener.onADExposed();
                    }

                    if(windAdConnector != null){
                        // The connector is told about exposure as the ad starting to play.
                        windAdConnector.adapterDidStartPlayingAd(adAdapter,adStrategy);
                    }
                }

                @Override
                public void onADStatusChanged() {
                    Log.d("GDTNativeAd", "onADStatusChanged: ");
                    if (nativeUnifiedADData != null) {
                        // Recomputes the button text from the current app status. For example,
                        // during a download at 40% the host receives "40%".
                        String status = getAdAction(nativeUnifiedADData);
                        if (GDTNativeAdData.this.nativeAdListener != null) {
                            GDTNativeAdData.this.nativeAdListener.onADStatusChanged(status);
                        }
                    }
                }
            });

        }
    }

    @Override
    public void connectAdToView(Activity activity, WindNativeAdContainer windNativeAdContainer, WindNativeAdRender render) {
        Log.d("GDTNativeAd", "connectAdToView");
        activityWeakReference = new WeakReference<>(activity);
        if (windNativeAdContainer != null) {
            // Each call replaces the container, so bindViewForInteraction must come after the
            // latest connect to bind the container that is on screen.
            nativeAdContainer = new NativeAdContainer(activity);
            windNativeAdContainer.removeAllViews();
            windNativeAdContainer.addView(nativeAdContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Relies on nativeAdContainer having been created, by this call or an earlier one. The
        // render builds a view for the mapped type from getAdPatternType, and renderAdView then
        // gets that view together with this ad.
        if (render != null) {
            View contentView = render.createView(activity, getAdPatternType());
            nativeAdContainer.removeAllViews();
            nativeAdContainer.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            render.renderAdView(contentView, this);
        }


    }

    @Override
    public void destroy() {
        if (nativeUnifiedADData != null) {
            nativeUnifiedADData.destroy();
        }
    }

    @Override
    public int getAdPatternType() {
        // Maps GDT pattern types to the values returned here: 1 and 4 give 2, 3 stays 3, 2 gives
        // 4, and any other type gives 0. For example, a GDT type of 4 makes connectAdToView ask
        // the render for type 2.
        if (nativeUnifiedADData != null) {
            int patternType = nativeUnifiedADData.getAdPatternType();
            if (patternType == 4 || patternType == 1) {
                return 2;
            } else if (patternType == 3) {
                return 3;
            } else if (patternType == 2) {
                return 4;
            } else {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public String getCTAText() {
        if (nativeUnifiedADData != null) {
            // The call-to-action text is worked out from the app status by getAdAction, not read
            // from the ad as a field.
            return getAdAction(nativeUnifiedADData);
        }

        return "";
    }

    @Override
    public String getDesc() {
        if (nativeUnifiedADData != null) {
            return nativeUnifiedADData.getDesc();
        }
        return "";
    }

    @Override
    public String getIconUrl() {
        if (nativeUnifiedADData != null) {
            return nativeUnifiedADData.getIconUrl();
        }
        return "";
    }

    @Override
    public String getTitle() {
        if (nativeUnifiedADData != null) {
            return nativeUnifiedADData.getTitle();
        }
        return "";
    }

    @Override
    public void pauseVideo() {
        if (nativeUnifiedADData != null) {
            nativeUnifiedADData.pauseVideo();
        }
    }

    /**
     * This method is not an interface override. The adapter's onResume calls it for every loaded
     * ad. It only resumes when the given activity equals the one stored by connectAdToView, so ads
     * that were never connected, or that belong to another activity, are skipped.
     */
    public void resume(Activity activity) {
        Log.d("GDTNativeAd", "---------resume----------");
        if (activityWeakReference == null || !activity.equals(activityWeakReference.get())) {
            return;
        }
        if (nativeUnifiedADData != null) {
            nativeUnifiedADData.resume();
        }
    }

    @Override
    public void resumeVideo() {
        if (nativeUnifiedADData != null) {
            nativeUnifiedADData.resumeVideo();
        }
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, final DislikeInteractionCallback dislikeInteractionCallback) {
        // Must run after bindViewForInteraction has stored the dislike view. When clicked, the
        // callback receives index 0, the text "gdt" and true.
        if (disLikeView != null) {
            disLikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dislikeInteractionCallback != null) {
                        dislikeInteractionCallback.onSelected(0, "gdt", true);
                    }
                }
            });
        }
    }

    @Override
    public void startVideo() {
        if (nativeUnifiedADData != null) {
            nativeUnifiedADData.startVideo();
        }
    }

    @Override
    public void stopVideo() {
        if (nativeUnifiedADData != null) {
            nativeUnifiedADData.stopVideo();
        }
    }

    /**
     * Apps whose status is not one of the listed cases also fall back to the browse label.
     * Statuses 0 and 32 share one label, and status 4 shows the download progress, so a progress
     * of 65 gives "65%".
     */
    static String getAdAction(NativeUnifiedADData data) {
        if (!data.isAppAd()) { // 非app下载类广告
            return "浏览";
        }

        String btnText;
        // 下载类广告的交互文字
        switch (data.getAppStatus()) {
            case 0:
                btnText = "下载";
                break;
            case 1:
                btnText = "启动";
                break;
            case 4:
                btnText = data.getProgress() + "%"; // 下载中状态，显示进度
                break;
            case 8:
                btnText = "安装";
                break;
            case 16:
                btnText = "重新下载";
                break;
            case 32:
                btnText = "下载";
                break;
            default:
                btnText = "浏览";
                break;
        }
        return btnText;
    }

    @Override
    public Bitmap getAdLogo() {
        // No logo bitmap is supplied; this always returns null.
        return null;
    }
}
