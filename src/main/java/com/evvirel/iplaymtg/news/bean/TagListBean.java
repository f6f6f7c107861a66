/*
 * Groups three lists of TagBean items, kept apart as follow, manage and my tags. Each list is null
 * until its setter runs, and each getter returns the stored list itself.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class TagListBean {
    private List<TagBean> follow_tags;
    private List<TagBean> manage_tags;
    private List<TagBean> my_tags;

    public List<TagBean> getFollow_tags() {
        return follow_tags;
    }

    public List<TagBean> getManage_tags() {
        return manage_tags;
    }

    public List<TagBean> getMy_tags() {
        return my_tags;
    }

    /**
     * Each setter stores the caller's list reference, so later changes to that list show through
     * the getters.
     */
    public void setFollow_tags(List<TagBean> follow_tags) {
        this.follow_tags = follow_tags;
    }

    public void setManage_tags(List<TagBean> manage_tags) {
        this.manage_tags = manage_tags;
    }

    public void setMy_tags(List<TagBean> my_tags) {
        this.my_tags = my_tags;
    }
}
