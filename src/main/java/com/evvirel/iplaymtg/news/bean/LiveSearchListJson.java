/*
 * Holds LiveBean search results with a count, a message and a success flag. count is stored on its
 * own, and nothing here keeps it equal to list.size().
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.ArrayList;

public class LiveSearchListJson {
    private int count;
    private ArrayList<LiveBean> list;
    private String msg;
    private boolean success;

    public int getCount() {
        return this.count;
    }

    public ArrayList<LiveBean> getList() {
        return this.list;
    }

    public String getMsg() {
        return this.msg;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(ArrayList<LiveBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
