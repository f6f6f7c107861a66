/*
 * Holds HotNewWordBean keywords and a success flag, the same shape as HotWordJsonBean but with a
 * different element type.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.ArrayList;

public class HotNewWordJsonBean {
    private ArrayList<HotNewWordBean> keywords;
    private boolean success;

    public ArrayList<HotNewWordBean> getKeywords() {
        return keywords;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setKeywords(ArrayList<HotNewWordBean> keywords) {
        this.keywords = keywords;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
