/*
 * Describes a tag in full: id, name, description, icon, day background image, a class number and
 * its list of admin users. TagInfoBeforeEditBean pairs one of these with the tag's sub-tags. The
 * class only stores values and does no checking.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class TagInfoBean {
    /**
     * Shares the TagAdminBean element type with SubTagInfoBean, so the same admin handling works
     * for a tag and for its sub-tags.
     */
    private List<TagAdminBean> admin_user;
    private String day_bg_img;
    /**
     * A plain int that defaults to 0, and this class gives no meaning to its values.
     */
    private int tag_class;
    private String tag_desc;
    private String tag_icon;
    private int tag_id;
    private String tag_name;

    public List<TagAdminBean> getAdmin_user() {
        return admin_user;
    }

    public String getDay_bg_img() {
        return day_bg_img;
    }

    public int getTag_class() {
        return tag_class;
    }

    public String getTag_desc() {
        return tag_desc;
    }

    public String getTag_icon() {
        return tag_icon;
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

    public void setDay_bg_img(String day_bg_img) {
        this.day_bg_img = day_bg_img;
    }

    public void setTag_class(int tag_class) {
        this.tag_class = tag_class;
    }

    public void setTag_desc(String tag_desc) {
        this.tag_desc = tag_desc;
    }

    public void setTag_icon(String tag_icon) {
        this.tag_icon = tag_icon;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

}
