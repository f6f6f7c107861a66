/*
 * Holds a topic-list response: four topic lists (BBSTopics, list, recommendList, top), a list of
 * hot posts, a SeedBean, a message and a success flag. Each field is reached only through its own
 * getter and setter. These pass references through unchanged, so a list is shared with whoever set
 * it.
 */
package com.evvirel.iplaymtg.bbs.bean;

import com.evvirel.iplaymtg.news.bean.SeedBean;

import java.util.List;

public class BBSTopicListJson {
    /**
     * The field name starts with a capital letter, and getBBSTopics and setBBSTopics keep that
     * spelling. Every list here starts null.
     */
    private List<BBSTopicBean> BBSTopics;
    private List<BBSPostBean> hot;
    private List<BBSTopicBean> list;
    private String msg;
    private List<BBSTopicBean> recommendList;
    private SeedBean seedBean;
    private boolean success;
    private List<BBSTopicBean> top;

    public List<BBSTopicBean> getBBSTopics() {
        return BBSTopics;
    }

    public List<BBSPostBean> getHot() {
        return hot;
    }

    public List<BBSTopicBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public List<BBSTopicBean> getRecommendList() {
        return recommendList;
    }

    public SeedBean getSeedBean() {
        return seedBean;
    }

    public List<BBSTopicBean> getTop() {
        return top;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setBBSTopics(List<BBSTopicBean> BBSTopics) {
        this.BBSTopics = BBSTopics;
    }

    public void setHot(List<BBSPostBean> hot) {
        this.hot = hot;
    }

    public void setList(List<BBSTopicBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRecommendList(List<BBSTopicBean> recommendList) {
        this.recommendList = recommendList;
    }

    public void setSeedBean(SeedBean seedBean) {
        this.seedBean = seedBean;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTop(List<BBSTopicBean> top) {
        this.top = top;
    }
}
