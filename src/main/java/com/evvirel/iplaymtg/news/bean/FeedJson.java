package com.evvirel.iplaymtg.news.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The feeds of a subject and its recommends, as kept in the seed database.
 */
public class FeedJson {
    private List<FeedsBean> feeds;
    private ArrayList<RecommendBean> recommends;

    public List<FeedsBean> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<FeedsBean> feeds) {
        this.feeds = feeds;
    }

    public void setRecommends(ArrayList<RecommendBean> recommends) {
        this.recommends = recommends;
    }
}
