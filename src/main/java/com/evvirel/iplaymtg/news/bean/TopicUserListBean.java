/*
 * Pairs a list of TopicUserBean with an int type code and a more flag; the class gives neither
 * value any meaning.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class TopicUserListBean {
    private int type;
    private List<TopicUserBean> userBeanList;
    /**
     * False until setMore runs; type likewise starts at 0.
     */
    private boolean more;

    public int getType() {
        return type;
    }

    public List<TopicUserBean> getUserBeanList() {
        return userBeanList;
    }
    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserBeanList(List<TopicUserBean> userBeanList) {
        this.userBeanList = userBeanList;
    }
}
