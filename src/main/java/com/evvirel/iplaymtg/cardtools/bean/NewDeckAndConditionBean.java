/*
 * Serializable holder for a deck list response: success flag, total, message, a ConditionBean,
 * decks as NewMyDeckBean, a PertainBean list and tags. It has the same shape as
 * NewDeckAndPertainBean except for the element type of data. All accessors simply get or set a
 * field, with no checks or copying.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import com.evvirel.iplaymtg.bbs.bean.ConditionBean;

import java.io.Serializable;
import java.util.List;

public class NewDeckAndConditionBean implements Serializable {

    private boolean success;
    /**
     * Stored separately from data, so total is not derived from the list and can differ from its
     * size.
     */
    private int total;
    private ConditionBean conditionBean;
    /**
     * Starts null until set, as do the other list fields.
     */
    private List<NewMyDeckBean> data;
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

    public List<NewMyDeckBean> getData() {
        return data;
    }

    public void setData(List<NewMyDeckBean> data) {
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
