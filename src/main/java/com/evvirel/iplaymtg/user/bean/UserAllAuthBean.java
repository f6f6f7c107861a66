package com.evvirel.iplaymtg.user.bean;

import java.util.List;

/**
 * The user's rights: match admin flag, role (1 is super admin), the tag ids of the licence and the
 * api nodes allowed.
 */
public class UserAllAuthBean {

    private int is_match_admin;
    private int role_id;
    private List<String> license_tag;
    private List<String> node_list;

    public int getIs_match_admin() {
        return is_match_admin;
    }

    public void setIs_match_admin(int is_match_admin) {
        this.is_match_admin = is_match_admin;
    }

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public List<String> getLicense_tag() {
        return license_tag;
    }

    public void setLicense_tag(List<String> license_tag) {
        this.license_tag = license_tag;
    }

    public List<String> getNode_list() {
        return node_list;
    }

    public void setNode_list(List<String> node_list) {
        this.node_list = node_list;
    }
}
