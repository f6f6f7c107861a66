package com.evvirel.iplaymtg.common.bean;

/**
 * One shop agreement from the global config: its title and the page that shows it.
 */
public class ShoppingAgreementBean {
    private String title;
    private String url;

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
