package com.evvirel.iplaymtg.news.bean;

/**
 * The reward amounts offered, as one string list (cached under "rewardNum").
 */
public class NumberBean {
    private String list;

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }
}
