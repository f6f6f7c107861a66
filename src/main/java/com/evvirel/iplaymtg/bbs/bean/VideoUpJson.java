/*
 * Upload reply holding a result code and the url data of the uploaded video, with getters only.
 */
package com.evvirel.iplaymtg.bbs.bean;

import com.evvirel.iplaymtg.news.bean.UrlBean;

/**
 * Reply to a video upload.
 */
public class VideoUpJson {
    private int retCode;
    private UrlBean data;

    public int getRetCode() {
        return retCode;
    }

    public UrlBean getData() {
        return data;
    }
}
