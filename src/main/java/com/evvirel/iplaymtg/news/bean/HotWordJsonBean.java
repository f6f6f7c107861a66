/*
 * Holds HotWordBean keywords with a success flag, matching HistoryJsonBean except that only the
 * default constructor exists.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.ArrayList;

public class HotWordJsonBean {
    private ArrayList<HotWordBean> keywords;
    private boolean success;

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
