/*
 * Holds main-page data: hot posts in hot24, post entries in list, three topic lists (recommended,
 * top recommended, top), a message, and success, manager and collect flags. Accessors store and
 * return the given references unchanged, with no copying or null checks.
 */
package com.evvirel.iplaymtg.bbs.bean;

import java.util.List;

public class BBSTopicMainJson {
    /**
     * hot24 holds BBSPostBean items while the three topic lists hold BBSTopicBean, so posts and
     * topics are not interchangeable between these fields.
     */
    private List<BBSPostBean> hot24;
    private List<ListBean> list;
    private String msg;
    private List<BBSTopicBean> recommendTopic;
    private boolean success;
    /**
     * isManager is read by isManager() and written by setManager(boolean). Like collect and
     * success, it defaults to false until set.
     */
    private boolean isManager;
    private boolean collect;
    private List<BBSTopicBean> topRecommendTopic;
    private List<BBSTopicBean> topTopic;

    public List<BBSPostBean> getHot24() {
        return hot24;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public List<BBSTopicBean> getRecommendTopic() {
        return recommendTopic;
    }

    public List<BBSTopicBean> getTopRecommendTopic() {
        return topRecommendTopic;
    }

    public List<BBSTopicBean> getTopTopic() {
        return topTopic;
    }

    public boolean isCollect() {
        return collect;
    }

    public boolean isManager() {
        return isManager;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public void setHot24(List<BBSPostBean> hot24) {
        this.hot24 = hot24;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRecommendTopic(List<BBSTopicBean> recommendTopic) {
        this.recommendTopic = recommendTopic;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTopRecommendTopic(List<BBSTopicBean> topRecommendTopic) {
        this.topRecommendTopic = topRecommendTopic;
    }

    public void setTopTopic(List<BBSTopicBean> topTopic) {
        this.topTopic = topTopic;
    }
}
