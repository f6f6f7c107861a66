/*
 * Pairs a single RecommendBean with a list of FeedBean entries, a count, a message and a success
 * flag, each held as a plain field with one getter and setter.
 */
package com.evvirel.iplaymtg.news.bean;

import com.evvirel.iplaymtg.gamecenter.bean.FeedBean;

import java.util.List;

public class RecommendDetailJson {
    /**
     * Stored as given and never derived from list, so it may differ from list.size().
     */
    private int count;
    /**
     * Stays null until setList is called, and nothing here replaces it with an empty list.
     */
    private List<FeedBean> list;
    private String msg;
    private RecommendBean recommend;
    private boolean success;

    public int getCount() {
        return count;
    }

    public List<FeedBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public RecommendBean getRecommend() {
        return recommend;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<FeedBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRecommend(RecommendBean recommend) {
        this.recommend = recommend;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
