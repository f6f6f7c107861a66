package com.evvirel.iplaymtg.news.bean;

import java.util.List;

/**
 * One section of the "my topics" page: its type (1 mine, 2 managed, 3 followed, 4 the last row)
 * and its topics.
 */
public class MyTopicsBean {
    private int type;
    private List<MyTopicBean> beanList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<MyTopicBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<MyTopicBean> beanList) {
        this.beanList = beanList;
    }
}
