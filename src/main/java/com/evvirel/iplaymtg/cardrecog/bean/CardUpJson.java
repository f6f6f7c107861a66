/*
 * Read-only upload reply: retMsg and the UrlBean data have getters but no setters in this class.
 */
package com.evvirel.iplaymtg.cardrecog.bean;

import com.evvirel.iplaymtg.news.bean.UrlBean;

/**
 * Reply to a card image upload.
 */
public class CardUpJson {
    private String retMsg;
    private UrlBean data;

    public String getRetMsg() {
        return retMsg;
    }

    public UrlBean getData() {
        return data;
    }
}
