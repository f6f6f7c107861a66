/*
 * Carries a msg, a success flag and a list of UserseedBean entries; list and msg stay null, and
 * success false, until their setters run.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class UserUpdateJson {
    private String msg;
    private List<UserseedBean> list;
    private boolean success;

    public String getMsg() {
        return msg;
    }

    public List<UserseedBean> getList() {
        return list;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setList(List<UserseedBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
