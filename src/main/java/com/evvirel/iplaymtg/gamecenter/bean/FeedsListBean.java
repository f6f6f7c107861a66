/*
 * Holds a list of FeedsBean entries and a success flag; the list stays null until setFeeds runs,
 * and getFeeds returns that same list object.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

import java.util.ArrayList;

public class FeedsListBean {
    private ArrayList<FeedsBean> feeds;
    private boolean success;

    public ArrayList<FeedsBean> getFeeds() {
        return feeds;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setFeeds(ArrayList<FeedsBean> feeds) {
        this.feeds = feeds;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
