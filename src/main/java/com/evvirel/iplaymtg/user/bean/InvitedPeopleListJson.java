/*
 * Holds a message, a success flag and a list of InvitedUserBean entries, with plain getters and
 * setters and no checks.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class InvitedPeopleListJson {

    private String msg;
    private boolean success;
    private List<InvitedUserBean> peoples;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns the stored list reference; it is null until setPeoples runs.
     */
    public List<InvitedUserBean> getPeoples() {
        return peoples;
    }

    public void setPeoples(List<InvitedUserBean> peoples) {
        this.peoples = peoples;
    }


}
