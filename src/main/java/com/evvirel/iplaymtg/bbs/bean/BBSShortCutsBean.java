/*
 * Describes one shortcut entry: a title, a url, and separate color and icon strings for day and
 * night, all null until set.
 */
package com.evvirel.iplaymtg.bbs.bean;

public class BBSShortCutsBean {

    /**
     * Day and night values are independent fields, and this class never picks between them. The
     * caller chooses the pair for its current mode and must handle either one being null.
     */
    private String day_color;
    private String day_icon;
    private String night_color;
    private String night_icon;
    private String title;
    private String url;

    public String getDay_color() {
        return day_color;
    }

    public void setDay_color(String day_color) {
        this.day_color = day_color;
    }

    public String getDay_icon() {
        return day_icon;
    }

    public void setDay_icon(String day_icon) {
        this.day_icon = day_icon;
    }

    public String getNight_color() {
        return night_color;
    }

    public void setNight_color(String night_color) {
        this.night_color = night_color;
    }

    public String getNight_icon() {
        return night_icon;
    }

    public void setNight_icon(String night_icon) {
        this.night_icon = night_icon;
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
