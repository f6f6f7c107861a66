/*
 * Holds one simple entry: an id, an icon, content text and three url strings, named inner, outer
 * and plain. It has no logic beyond getters and setters, and toString prints every field.
 */
package com.evvirel.iplaymtg.chat.beans;

public class MainSimpleBean {

    /**
     * Each field starts as 0 or null until its setter runs, and nothing here checks the values.
     */
    private int id;
    private String icon;
    private String content;
    private String innerUrl;
    private String outerUrl;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInnerUrl() {
        return innerUrl;
    }

    public void setInnerUrl(String innerUrl) {
        this.innerUrl = innerUrl;
    }

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Strings are wrapped in single quotes, so a null field prints as 'null', e.g.
     * MainSimpleBean{id=3, icon='null', ...}.
     */
    @Override
    public String toString() {
        return "MainSimpleBean{" +
                "id=" + id +
                ", icon='" + icon + '\'' +
                ", content='" + content + '\'' +
                ", innerUrl='" + innerUrl + '\'' +
                ", outerUrl='" + outerUrl + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

}
