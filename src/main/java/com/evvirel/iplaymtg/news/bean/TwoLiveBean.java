/*
 * Collects LiveBean items in a list that starts empty, so getLiveBeen never returns null.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.ArrayList;
import java.util.List;

public class TwoLiveBean {
    private List<LiveBean> mLiveBeen = new ArrayList<>();
    /**
     * Returns the internal list itself, so a caller's edits change this object.
     */
    public List<LiveBean> getLiveBeen() {
        return mLiveBeen;
    }

    /**
     * Appends rather than replaces: two calls leave two items in the list.
     */
    public void setLiveBeen(LiveBean mLiveBeen) {
        this.mLiveBeen.add(mLiveBeen);
    }
}
