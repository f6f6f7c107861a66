package com.evvirel.iplaymtg.user.bean;

/**
 * Answer to a phone number check: user is the account already holding the number, or null when
 * the number is free.
 */
public class UserPhoneIsUse {

    private boolean success;
    private String msg;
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

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
