/*
 * Holds one system-message response: a success flag, a message, top and main lists of SysMsgBean,
 * and a list of MenuBean menu entries. It has only getters and setters.
 */
package com.evvirel.iplaymtg.chat.beans;

import java.util.List;

public class SysMsgJsonBean {

    private boolean success;
    /**
     * msg defaults to an empty string, so getMsg returns null only after setMsg(null).
     */
    private String msg = "";
    /**
     * The three lists have no default and are null until set, so callers must check them before
     * iterating.
     */
    private List<SysMsgBean> top;
    private List<SysMsgBean> list;
    private List<MenuBean> menu;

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

    public List<SysMsgBean> getTop() {
        return top;
    }

    public void setTop(List<SysMsgBean> top) {
        this.top = top;
    }

    public List<SysMsgBean> getList() {
        return list;
    }

    public void setList(List<SysMsgBean> list) {
        this.list = list;
    }

    public List<MenuBean> getMenu() {
        return menu;
    }

    public void setMenu(List<MenuBean> menu) {
        this.menu = menu;
    }

}
