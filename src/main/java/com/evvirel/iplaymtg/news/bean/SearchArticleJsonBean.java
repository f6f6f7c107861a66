/*
 * Holds a count, an ArrayList of ArticleBean items, a msg string and a success flag. count is
 * stored separately from the list, so it need not equal list.size(). The list is typed as the
 * concrete ArrayList rather than List.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.ArrayList;

public class SearchArticleJsonBean {
    private int count;
    private ArrayList<ArticleBean> list;
    private String msg;
    private boolean success;

    public int getCount() {
        return count;
    }

    public ArrayList<ArticleBean> getList() {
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

    public void setList(ArrayList<ArticleBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
