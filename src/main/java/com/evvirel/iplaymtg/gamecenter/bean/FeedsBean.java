/*
 * Pairs one FeedBean with one UserBean; both start null and the setters store the references as
 * given.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

public class FeedsBean {
    private FeedBean feed;
    private UserBean user;

    public FeedBean getFeed() {
        return feed;
    }

    public UserBean getUser() {
        return user;
    }

    public void setFeed(FeedBean feed) {
        this.feed = feed;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
