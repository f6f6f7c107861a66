/*
 * Holds a success flag, a message, an int userEventVisible and a list of AccountBean, the same
 * element type UserHomeJson keeps in its account list.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class UserGameJson {

    private String msg;
    private boolean success;
    /**
     * An int rather than a boolean; it starts at 0, and no value of it is interpreted here.
     */
    private int userEventVisible;
    private List<AccountBean> account;

    public String getMsg() {
        return msg;
    }

    public int getUserEventVisible() {
        return userEventVisible;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<AccountBean> getAccount() {
        return account;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUserEventVisible(int userEventVisible) {
        this.userEventVisible = userEventVisible;
    }

    public void setAccount(List<AccountBean> account) {
        this.account = account;
    }

}
