/*
 * Groups a FeedBean, a UserBean and a success flag. The flag is a primitive, so it reads false
 * until set, while feed and user stay null unless assigned.
 */
package com.evvirel.iplaymtg.news.bean;

import com.evvirel.iplaymtg.gamecenter.bean.FeedBean;
import com.evvirel.iplaymtg.user.bean.UserBean;

public class FeedsBean {
    private FeedBean feed;
    private boolean success;
    private UserBean user;

    public FeedBean getFeed() {
        return feed;
    }

    public UserBean getUser() {
        return user;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setFeed(FeedBean feed) {
        this.feed = feed;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
