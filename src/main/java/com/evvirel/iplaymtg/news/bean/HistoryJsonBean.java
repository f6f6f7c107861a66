/*
 * Holds a list of HotWordBean keywords and a success flag. The only constructor takes the keyword
 * list, so a new instance starts with success false until setSuccess runs.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.ArrayList;

public class HistoryJsonBean {
    private ArrayList<HotWordBean> keywords;
    private boolean success;

    public HistoryJsonBean(ArrayList<HotWordBean> keywords) {
        this.keywords = keywords;
    }

    public ArrayList<HotWordBean> getKeywords() {
        return keywords;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setKeywords(ArrayList<HotWordBean> keywords) {
        this.keywords = keywords;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
