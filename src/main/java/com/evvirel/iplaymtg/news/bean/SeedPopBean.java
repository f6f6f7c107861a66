package com.evvirel.iplaymtg.news.bean;

/**
 * The constructor sets both public fields. There are no accessors, and nothing stops later writes.
 */
public class SeedPopBean {
    public String pageName;
    public int    iconId;

    public SeedPopBean(String pageName, int iconId) {
        this.pageName = pageName;
        this.iconId = iconId;
    }
}
