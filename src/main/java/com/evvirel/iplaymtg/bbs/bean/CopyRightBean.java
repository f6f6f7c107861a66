/*
 * Holds a list of author UserBeans, an int label, and two strings, text and val, with plain
 * accessors.
 */
package com.evvirel.iplaymtg.bbs.bean;

import com.evvirel.iplaymtg.user.bean.UserBean;

import java.util.List;

public class CopyRightBean {
    private List<UserBean> author;
    /**
     * label is an int with no range checked here; it is 0 until set.
     */
    private int label;
    private String text;
    private String val;

    public List<UserBean> getAuthor() {
        return author;
    }

    public int getLabel() {
        return label;
    }

    public String getText() {
        return text;
    }

    public String getVal() {
        return val;
    }

    public void setAuthor(List<UserBean> author) {
        this.author = author;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
