/*
 * Holds one topic's detail: the topic, its post entries, pinned posts, a list of simple users, a
 * message, and success, collect and manager flags. Every member is a plain field with a getter and
 * setter that store or return the given reference unchanged, with no copying and no null checks.
 */
package com.evvirel.iplaymtg.bbs.bean;

import com.evvirel.iplaymtg.chat.rxBeans.user.SimpleUserBean;

import java.util.ArrayList;
import java.util.List;

public class BBSTopicDetailJson {
    private BBSTopicBean bbsTopic;
    private boolean collect;
    private List<ListBean> list;
    private String msg;
    /**
     * simpleUserList starts as an empty ArrayList, so it is non-null until setSimpleUserList is
     * given null. The other lists start null and must be checked before use.
     */
    private List<SimpleUserBean> simpleUserList = new ArrayList<>();
    private boolean success;
    private boolean isManager;
    private List<BBSPostBean> top;

    public BBSTopicBean getBbsTopic() {
        return bbsTopic;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public List<SimpleUserBean> getSimpleUserList() {
        return simpleUserList;
    }

    public List<BBSPostBean> getTop() {
        return top;
    }

    public boolean isCollect() {
        return collect;
    }

    public boolean isManager() {
        return isManager;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setBbsTopic(BBSTopicBean bbsTopic) {
        this.bbsTopic = bbsTopic;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * The field is named isManager, but its accessors are isManager() and setManager(boolean), so
     * both follow the bean property name "manager".
     */
    public void setManager(boolean manager) {
        isManager = manager;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSimpleUserList(List<SimpleUserBean> simpleUserList) {
        this.simpleUserList = simpleUserList;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTop(List<BBSPostBean> top) {
        this.top = top;
    }
}
