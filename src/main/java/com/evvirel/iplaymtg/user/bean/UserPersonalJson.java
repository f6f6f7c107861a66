/*
 * Holds the data for a user's personal page in one mutable object: the user, a new IM message
 * bean, a list of menu beans, a message string, a success flag and five int counters. Every field
 * is private and is reached only through a plain getter and setter pair, with no checks, copies or
 * derived values. Fields never set keep Java defaults, so the counters read 0, the flag reads
 * false and the objects are null.
 */
package com.evvirel.iplaymtg.user.bean;

import com.evvirel.iplaymtg.chat.beans.MenuBean;
import com.evvirel.iplaymtg.chat.rxBeans.user.UserNewImMsgBean;

import java.util.List;

/**
 * 用户个人页面消息和信息数据
 */
public class UserPersonalJson {
    private UserBean user;
    private UserNewImMsgBean newImMsg;
    /**
     * Despite the Num ending, this holds a List of MenuBean, not a number; the getter and setter
     * pass the same list reference straight through.
     */
    private List<MenuBean> unReadMenuNum;
    private String msg;
    private boolean success;
    private int feedback;
    private int mall;
    private int unReadImNum;
    private int unReadMallNum;
    private int newSysNotify;

    public int getFeedback() {
        return feedback;
    }

    public int getMall() {
        return mall;
    }

    public String getMsg() {
        return msg;
    }

    public UserNewImMsgBean getNewImMsg() {
        return newImMsg;
    }

    public int getNewSysNotify() {
        return newSysNotify;
    }

    public int getUnReadImNum() {
        return unReadImNum;
    }

    public int getUnReadMallNum() {
        return unReadMallNum;
    }

    public List<MenuBean> getUnReadMenuNum() {
        return unReadMenuNum;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * Uses the is prefix, as bean conventions do for a boolean getter, so the property reads as
     * success.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setFeedback(int feedback) {
        this.feedback = feedback;
    }

    public void setMall(int mall) {
        this.mall = mall;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNewImMsg(UserNewImMsgBean newImMsg) {
        this.newImMsg = newImMsg;
    }

    public void setNewSysNotify(int newSysNotify) {
        this.newSysNotify = newSysNotify;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUnReadImNum(int unReadImNum) {
        this.unReadImNum = unReadImNum;
    }

    public void setUnReadMallNum(int unReadMallNum) {
        this.unReadMallNum = unReadMallNum;
    }

    public void setUnReadMenuNum(List<MenuBean> unReadMenuNum) {
        this.unReadMenuNum = unReadMenuNum;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
