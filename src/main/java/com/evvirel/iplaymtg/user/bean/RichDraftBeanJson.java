/*
 * Carries a count and two lists of RichDraftBean, list and postList, with plain accessors.
 */
package com.evvirel.iplaymtg.user.bean;

import com.evvirel.iplaymtg.common.bean.BaseBean;

import java.util.List;

public class RichDraftBeanJson extends BaseBean {

    /**
     * count is stored as given, not taken from either list's size, so it can differ from both; the
     * lists are null until set.
     */
    private int count;
    private List<RichDraftBean> list;
    private List<RichDraftBean> postList;

    public int getCount() {
        return count;
    }

    public List<RichDraftBean> getList() {
        return list;
    }

    public List<RichDraftBean> getPostList() {
        return postList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<RichDraftBean> list) {
        this.list = list;
    }

    public void setPostList(List<RichDraftBean> postList) {
        this.postList = postList;
    }
}
