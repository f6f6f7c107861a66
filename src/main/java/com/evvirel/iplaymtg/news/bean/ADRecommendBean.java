/*
 * Adds an untyped adView object and an int adType to a recommend list item; the accessors store
 * and return them unchanged.
 */
package com.evvirel.iplaymtg.news.bean;

public class ADRecommendBean extends RsFeedRecommendListBean {
    private int adType;
    private Object adView;

    public int getAdType() {
        return adType;
    }

    public Object getAdView() {
        return adView;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdView(Object adView) {
        this.adView = adView;
    }
}
