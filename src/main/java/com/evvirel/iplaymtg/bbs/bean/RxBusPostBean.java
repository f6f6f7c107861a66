/*
 * Bundles a post, a user and a string of tag ids, all set together by the constructor and
 * replaceable through setters.
 */
package com.evvirel.iplaymtg.bbs.bean;

import com.evvirel.iplaymtg.user.bean.UserBean;

public class RxBusPostBean {
    private BBSPostBean postBean;
    private String rsTagIds;
    private UserBean userBean;

    /**
     * Parameters come in post, user, tags order while fields are declared post, tags, user. No
     * argument is checked for null.
     */
    public RxBusPostBean(BBSPostBean postBean, UserBean userBean, String rsTagIds) {
        this.postBean = postBean;
        this.userBean = userBean;
        this.rsTagIds = rsTagIds;
    }

    public BBSPostBean getPostBean() {
        return postBean;
    }

    public String getRsTagIds() {
        return rsTagIds;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setPostBean(BBSPostBean postBean) {
        this.postBean = postBean;
    }

    public void setRsTagIds(String rsTagIds) {
        this.rsTagIds = rsTagIds;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }
}
