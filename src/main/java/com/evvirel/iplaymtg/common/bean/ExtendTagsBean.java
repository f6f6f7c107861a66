package com.evvirel.iplaymtg.common.bean;

/**
 * One extra home tab from the global config: the tab title and the web page it shows.
 */
public class ExtendTagsBean {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
