/*
 * Holds four text values, heads, tag_icon, url and num, each with a getter and setter.
 */
package com.evvirel.iplaymtg.bbs.bean;

public class BBSHotBean {
    private String heads;

    private String tag_icon;

    private String url;

    /**
     * Kept as a String, so a caller that wants a number must parse it and handle null or
     * non-numeric text.
     */
    private String num;

    public String getHeads() {
        return this.heads;
    }

    public void setHeads(String heads) {
        this.heads = heads;
    }

    public String getTag_icon() {
        return this.tag_icon;
    }

    public void setTag_icon(String tag_icon) {
        this.tag_icon = tag_icon;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNum() {
        return this.num;
    }

    public void setNum(String num) {
        this.num = num;
    }

}
