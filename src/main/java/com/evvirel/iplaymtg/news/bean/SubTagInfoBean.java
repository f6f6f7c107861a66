/*
 * Holds one sub-tag's id, its name and its list of admin users. The admin list uses the same
 * TagAdminBean type as TagInfoBean.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class SubTagInfoBean {
    private List<TagAdminBean> admin_user;
    private int tag_id;
    private String tag_name;

    public List<TagAdminBean> getAdmin_user() {
        return admin_user;
    }

    public int getTag_id() {
        return tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setAdmin_user(List<TagAdminBean> admin_user) {
        this.admin_user = admin_user;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }
}
