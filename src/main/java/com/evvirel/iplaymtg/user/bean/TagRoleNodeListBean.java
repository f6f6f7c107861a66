/*
 * Holds three lists of strings, one each for tag admin, tag owner and tag super admin, each null
 * until set.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class TagRoleNodeListBean {

    private List<String> tag_admin;
    private List<String> tag_owner;
    private List<String> tag_super_admin;

    public List<String> getTag_admin() {
        return tag_admin;
    }

    public List<String> getTag_owner() {
        return tag_owner;
    }

    public List<String> getTag_super_admin() {
        return tag_super_admin;
    }

    /**
     * The setters keep the list they are given without copying it, so later changes made through
     * the caller's reference show up through the getters.
     */
    public void setTag_admin(List<String> tag_admin) {
        this.tag_admin = tag_admin;
    }

    public void setTag_owner(List<String> tag_owner) {
        this.tag_owner = tag_owner;
    }

    public void setTag_super_admin(List<String> tag_super_admin) {
        this.tag_super_admin = tag_super_admin;
    }
}
