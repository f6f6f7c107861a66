package com.evvirel.iplaymtg.news.bean;

/**
 * Event posted when photos have been picked; from names the screen that asked for them.
 */
public class PhotosBean {
    private String from;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
