package com.evvirel.iplaymtg.news.bean;

import com.evvirel.iplaymtg.user.bean.UserBean;

/**
 * One row of a tag feed list: the feed item, its author and the row style the adapter picks a
 * holder by (the carousel row is built locally with its own style).
 */
public class FeedListBean {
    private FeedTagBean feed;
    private UserBean author;
    private int style;

    public FeedTagBean getFeed() {
        return feed;
    }

    public void setFeed(FeedTagBean feed) {
        this.feed = feed;
    }

    public UserBean getAuthor() {
        return author;
    }

    public void setAuthor(UserBean author) {
        this.author = author;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
