package com.evvirel.iplaymtg.news.bean;

/**
 * One uploaded file: its address on the server.
 */
public class UrlBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
