/*
 * Carries the outcome of a login: a status code, the user id, a login token, a refresh token, and
 * flags for new user and bound mobile. The accessors store and return values without checks, so
 * any field never set stays at Java's default of 0, false or null.
 */
package com.evvirel.iplaymtg.user.bean;

import com.evvirel.iplaymtg.common.bean.BaseBean;

public class LoginJson extends BaseBean {

    private boolean is_new_user;
    private int status;
    private String login_token;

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

    /**
     * These fields sit below the flag accessors; Java resolves members regardless of their order,
     * so this layout has no effect on behaviour.
     */
    private int user_id;
    private String refresh_token;
    private boolean is_bind_mobile;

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
