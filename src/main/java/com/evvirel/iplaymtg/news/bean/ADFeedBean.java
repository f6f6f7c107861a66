/*
 * Extends a feed list item with an untyped ad payload and an int ad type, both stored and returned
 * unchanged.
 */
package com.evvirel.iplaymtg.news.bean;

public class ADFeedBean extends FeedListBean {

    private Object adData;
    private int adType;

    public Object getAdData() {
        return adData;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdData(Object adData) {
        this.adData = adData;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }
}
