/*
 * Wraps a list of LiveTypeBean categories with a success flag and a message; each item in the list
 * also carries its own success flag.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class LiveTypeJson {


    private List<LiveTypeBean> list;
    private String msg;
    private boolean success;

    public List<LiveTypeBean> getList() {
        return this.list;
    }

    public String getMsg() {
        return this.msg;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setList(List<LiveTypeBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
