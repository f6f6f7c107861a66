package com.evvirel.iplaymtg.news.bean;

/**
 * Third-party ad platform per place (community, open, news, recommend), parsed from
 * ad_platform_json and copied into the "ad_*" preferences.
 */
public class ExternalAdBean {
    private String community;
    private String open;
    private String news;
    private String recommend;

    public String getCommunity() {
        return community;
    }

    public String getOpen() {
        return open;
    }

    public String getNews() {
        return news;
    }

    public String getRecommend() {
        return recommend;
    }
}
