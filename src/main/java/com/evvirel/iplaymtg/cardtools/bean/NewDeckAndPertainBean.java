/*
 * Serializable holder for a deck list response: success flag, total, message, a ConditionBean,
 * decks as NewDeckBean, a PertainBean list and tags. It matches NewDeckAndConditionBean except
 * that data holds NewDeckBean. Every accessor is a plain get or set of one field.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import com.evvirel.iplaymtg.bbs.bean.ConditionBean;

import java.io.Serializable;
import java.util.List;

public class NewDeckAndPertainBean implements Serializable {

    private boolean success;
    /**
     * Held independently of data, so it is not computed from the list's size.
     */
    private int total;
    private ConditionBean conditionBean;
    /**
     * Starts null until set, as do pertainList and tags.
     */
    private List<NewDeckBean> data;
    private List<PertainBean> pertainList;
    private String msg;
    private List<TagsJson.TagsBean> tags;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ConditionBean getConditionBean() {
        return conditionBean;
    }

    public void setConditionBean(ConditionBean conditionBean) {
        this.conditionBean = conditionBean;
    }

    public List<NewDeckBean> getData() {
        return data;
    }

    public void setData(List<NewDeckBean> data) {
        this.data = data;
    }

    public List<PertainBean> getPertainList() {
        return pertainList;
    }

    public void setPertainList(List<PertainBean> pertainList) {
        this.pertainList = pertainList;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<TagsJson.TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsJson.TagsBean> tags) {
        this.tags = tags;
    }
}
