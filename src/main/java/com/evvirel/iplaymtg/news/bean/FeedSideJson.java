package com.evvirel.iplaymtg.news.bean;

import java.util.List;

/**
 * The carousel slides of a feed.
 */
public class FeedSideJson {
    private List<FeedSideBean> slides;

    public List<FeedSideBean> getSlides() {
        return slides;
    }
}
