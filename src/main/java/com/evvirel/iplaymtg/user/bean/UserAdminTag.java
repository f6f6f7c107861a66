package com.evvirel.iplaymtg.user.bean;

import java.util.List;

/**
 * The tag ids the user holds as owner, super admin and admin; TagPermissionUtils matches them
 * against the keys of TagRoleNodeListBean.
 */
public class UserAdminTag {

    private List<Integer> tag_owner;
    private List<Integer> tag_super_admin;
    private List<Integer> tag_admin;

    public List<Integer> getTag_owner() {
        return tag_owner;
    }

    public void setTag_owner(List<Integer> tag_owner) {
        this.tag_owner = tag_owner;
    }

    public List<Integer> getTag_super_admin() {
        return tag_super_admin;
    }

    public void setTag_super_admin(List<Integer> tag_super_admin) {
        this.tag_super_admin = tag_super_admin;
    }

    public List<Integer> getTag_admin() {
        return tag_admin;
    }

    public void setTag_admin(List<Integer> tag_admin) {
        this.tag_admin = tag_admin;
    }
}
