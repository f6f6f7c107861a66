/*
 * Holds a list of UserBean entries, a follows map from String keys to Integer values, a message
 * and a success flag. Accessors pass references through unchanged.
 */
package com.evvirel.iplaymtg.bbs.bean;

import com.evvirel.iplaymtg.user.bean.UserBean;

import java.util.List;
import java.util.Map;

public class BBSTopicManagerJson {
    /**
     * Starts null. Map.get returns null for an absent key, so its result needs a check before it
     * is unboxed to int.
     */
    private Map<String, Integer> follows;
    private List<UserBean> list;
    private String msg;
    private boolean success;

    public Map<String, Integer> getFollows() {
        return follows;
    }

    public List<UserBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setFollows(Map<String, Integer> follows) {
        this.follows = follows;
    }

    public void setList(List<UserBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
