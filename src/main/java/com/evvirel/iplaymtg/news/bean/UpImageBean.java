package com.evvirel.iplaymtg.news.bean;

import java.util.List;

/**
 * Reply to an image upload: the urls of the uploaded images.
 */
public class UpImageBean {
    private int retCode;
    private String retMsg;
    private List<UrlBean> data;

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public List<UrlBean> getData() {
        return data;
    }
}
