/*
 * Holds the users tied to a topic's administration: one owner plus two lists, sub_admin and
 * super_admin, all built from TopicUserBean. Each field is null until its setter runs, and the
 * getters return the stored objects rather than copies.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class TopicAdminUserBean {
    private TopicUserBean owner;
    private List<TopicUserBean> sub_admin;
    private List<TopicUserBean> super_admin;

    public TopicUserBean getOwner() {
        return owner;
    }

    public List<TopicUserBean> getSub_admin() {
        return sub_admin;
    }

    public List<TopicUserBean> getSuper_admin() {
        return super_admin;
    }

    public void setOwner(TopicUserBean owner) {
        this.owner = owner;
    }

    public void setSub_admin(List<TopicUserBean> sub_admin) {
        this.sub_admin = sub_admin;
    }

    public void setSuper_admin(List<TopicUserBean> super_admin) {
        this.super_admin = super_admin;
    }
}
