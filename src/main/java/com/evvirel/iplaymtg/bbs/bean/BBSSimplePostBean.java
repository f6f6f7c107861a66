package com.evvirel.iplaymtg.bbs.bean;

/**
 * One pinned post of a topic's top list (BBSTopPostJson): the feeds show its title and open its url.
 */
public class BBSSimplePostBean {
    private int id;
    private String title;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
