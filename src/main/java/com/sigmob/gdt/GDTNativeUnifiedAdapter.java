/*
 * Loads GDT unified native ads for one placement and hands them to the Sigmob native connector as
 * GDTNativeAdData wrappers. loadAd uses the context stored by initializeSdk and reports through
 * the connector stored by initWithAdConnector. Its NativeUnifiedAD listener either fills
 * nativeADDataList and reports success, or reports a load failure. onResume passes the activity to
 * each wrapper, so an ad resumes only for the activity it was connected to.
 */
package com.sigmob.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdBaseConnector;
import com.sigmob.windad.base.WindAdNativeConnector;
import com.sigmob.windad.natives.NativeADData;

import java.util.ArrayList;
import java.util.List;

public class GDTNativeUnifiedAdapter extends WindAdAdapter {


    private Context mContext;
    private WindAdNativeConnector mWindAdConnector;
    private WindAdAdapter adAdapter = this;
    private NativeUnifiedAD mAdManager;
    private int adapterVersion = 3400;

    /**
     * Cleared at the start of each load and set only once a non-empty ad list arrives. isReady
     * returns it whatever strategy is passed.
     */
    private boolean isReady = false;
    /**
     * Holds the wrappers from the latest successful load, and onResume walks through them.
     */
    private List<NativeADData> nativeADDataList = new ArrayList<>();

    @Override
    public void presentVideoAd(Activity activity, ViewGroup viewGroup, ADStrategy adStrategy) {

    }

    @Override
    public void destroy() {
        // Only drops the loader reference. Ads that were already loaded are not destroyed here.
        if (mAdManager != null) {
            mAdManager = null;
        }
    }

    @Override
    public int getAdapterVersion() {
        return adapterVersion;
    }

    @Override
    public void initWithAdConnector(WindAdBaseConnector windAdBaseConnector) {
        mWindAdConnector = (WindAdNativeConnector) windAdBaseConnector;
    }

    @Override
    public void initializeSdk(Context context, ADStrategy adStrategy) {
        mContext = context;
        GDTAdapterProxy.getInstance().initializeSdk(context, adStrategy);
    }

    @Override
    public boolean isInit() {
        return GDTAdapterProxy.getInstance().isInit();
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        return isReady;
    }

    @Override
    public void loadAd(Activity activity, ViewGroup viewGroup, WindAdRequest windAdRequest, final ADStrategy adStrategy) {

        isReady = false;
        try {
            // A null strategy or request throws here or at loadData. The catch below turns that
            // into a load failure with code 0.
            String pos_id = adStrategy.getPlacement_id();
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + pos_id);

            mAdManager = new NativeUnifiedAD(mContext, pos_id, new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onADLoad()");

                    // A null or empty list is reported as a failure with code 0. isReady stays
                    // false and the previous list is left as it was.
                    if (list == null || list.isEmpty()) {
                        if (mWindAdConnector != null) {
                            WindAdAdapterError error = new WindAdAdapterError(0,"list is null or size be 0 " + pos_id);
                            mWindAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy, error);
                        }
                        return;
                    }


                    isReady = true;
                    // The list is replaced, not appended to: wrappers from the previous load are
                    // dropped, so onResume only reaches the newest ads.
                    nativeADDataList.clear();

                    for (int i = 0; i < list.size(); i++) {

                        NativeUnifiedADData adData = list.get(i);
                        // Every ad gets the shared download confirmation listener from
                        // GDTAdapterProxy before it is wrapped.
                        adData.setDownloadConfirmListener(GDTAdapterProxy.DOWNLOAD_CONFIRM_LISTENER);

                        GDTNativeAdData nativeAdData = new GDTNativeAdData(adData, adAdapter, adStrategy, mWindAdConnector);
                        nativeADDataList.add(nativeAdData);
                    }

                    if (mWindAdConnector != null) {
                        mWindAdConnector.adapterDidLoadNativeAdSuccessAd(adAdapter, adStrategy, nativeADDataList);
                    }

                }

                @Override
                public void onNoAD(AdError error) {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onNoAD " + error.getErrorCode() + ":" + error.getErrorMsg());

                    if (mWindAdConnector != null) {
                        WindAdAdapterError error2 = new WindAdAdapterError(error.getErrorCode(), error.getErrorMsg());
                        mWindAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy, error2);
                    }
                }
            });
            // Asks GDT for as many ads as the request's ad count. Results arrive later through the
            // listener above.
            mAdManager.loadData(windAdRequest.getAdCount());
        } catch (Throwable e) {
            SigmobLog.i(getClass().getSimpleName() + " catch throwable " + e);
            if (mWindAdConnector != null) {
                mWindAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy,
                        new WindAdAdapterError(0, e.getMessage()));
            }
        }
    }


    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        for (NativeADData nativeADData : nativeADDataList) {
            if (nativeADData instanceof GDTNativeAdData) {
                ((GDTNativeAdData) nativeADData).resume(activity);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

}
