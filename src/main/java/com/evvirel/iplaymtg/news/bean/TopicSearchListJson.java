/*
 * Carries one page of topic search results: a list of BBSPostBean posts from the bbs package, plus
 * msg, count and success. Nothing ties count to list.size(), since each is set on its own.
 */
package com.evvirel.iplaymtg.news.bean;

import com.evvirel.iplaymtg.bbs.bean.BBSPostBean;

import java.util.ArrayList;

public class TopicSearchListJson {
    private ArrayList<BBSPostBean> list;
    private String msg;
    /**
     * Defaults to 0, and success to false, until their setters run.
     */
    private int count;
    private boolean success;

    public int getCount() {
        return count;
    }

    public ArrayList<BBSPostBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(ArrayList<BBSPostBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
