/*
 * Holds the same six values as LoginJson: status, user id, login token, refresh token, and the
 * new-user and bound-mobile flags. It is a separate class, so although both extend BaseBean, one
 * cannot be passed where the other is expected.
 */
package com.evvirel.iplaymtg.user.bean;

import com.evvirel.iplaymtg.common.bean.BaseBean;

public class LoginQuickJson extends BaseBean {

    private int status;
    private int user_id;
    private String login_token;
    private String refresh_token;
    private boolean is_new_user;
    private boolean is_bind_mobile;

    /**
     * Getters for the is_ fields keep the whole field name after the is prefix, which gives
     * isIs_bind_mobile and isIs_new_user.
     */
    public boolean isIs_bind_mobile() {
        return is_bind_mobile;
    }

    public boolean isIs_new_user() {
        return is_new_user;
    }

    public void setIs_bind_mobile(boolean is_bind_mobile) {
        this.is_bind_mobile = is_bind_mobile;
    }

    public void setIs_new_user(boolean is_new_user) {
        this.is_new_user = is_new_user;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public int getStatus() {
        return status;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
