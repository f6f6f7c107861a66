/*
 * Pairs the response's success flag with its users; list stays null if the response has none, so
 * callers check it before iterating.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

/**
 * A page of users.
 */
public class UserListJson {

    private boolean success;
    private List<UserBean> list;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<UserBean> getList() {
        return list;
    }

    public void setList(List<UserBean> list) {
        this.list = list;
    }
}
