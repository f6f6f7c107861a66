/*
 * Wraps one list of TopicUserBean entries under follow_user; the list is null until set and the
 * getter returns it uncopied.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class TopicMemberUserBean {
    private List<TopicUserBean> follow_user;

    public List<TopicUserBean> getFollow_user() {
        return follow_user;
    }

    public void setFollow_user(List<TopicUserBean> follow_user) {
        this.follow_user = follow_user;
    }
}
