/*
 * Pairs a list of comment search entries with an int type code; the list is stored and returned as
 * the same reference, so edits made through the getter change this bean.
 */
package com.evvirel.iplaymtg.news.bean;

import com.evvirel.iplaymtg.common.bean.CommentSearchJson;

import java.util.List;

public class AddAdminBean {
    private List<CommentSearchJson.ListBean> beanList;
    private int type;

    public List<CommentSearchJson.ListBean> getBeanList() {
        return beanList;
    }

    public int getType() {
        return type;
    }

    public void setBeanList(List<CommentSearchJson.ListBean> beanList) {
        this.beanList = beanList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
