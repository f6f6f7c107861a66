/*
 * Holds a login answer with plain getters and setters. It has every field of UserLoginSuccessJson
 * plus isnew, feedback and mall, yet does not extend it, so a change to the shared fields has to
 * be made in both classes.
 */
package com.evvirel.iplaymtg.user.bean;

/**
 * Answer to a password or SMS login. isnew is set for an account made by this login; feedback and
 * mall are the user's support chat ids.
 */
public class UserLoginJson {

    private boolean success;
    private String msg;
    private String token;
    private String impassword;
    private String refresh_token;
    /**
     * When the response lacks isnew it stays false, so the login reads as one for an existing
     * account.
     */
    private boolean isnew;
    /**
     * feedback and mall stay 0 when the answer omits them.
     */
    private int feedback;
    private int mall;
    /**
     * user is null when the answer carries no user object.
     */
    private UserBean user;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getImpassword() {
        return impassword;
    }

    public void setImpassword(String impassword) {
        this.impassword = impassword;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public boolean isIsnew() {
        return isnew;
    }

    public void setIsnew(boolean isnew) {
        this.isnew = isnew;
    }

    public int getFeedback() {
        return feedback;
    }

    public void setFeedback(int feedback) {
        this.feedback = feedback;
    }

    public int getMall() {
        return mall;
    }

    public void setMall(int mall) {
        this.mall = mall;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
