/*
 * Carries one ad entry's image, link, menu, title and seed id. Only menu can be changed through
 * this class; the other fields stay null or 0 unless they are filled from outside it.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

public class AdBean {

    private String img;
    private String url;
    private String menu;
    private String title;
    private int seedId;

    public String getImg() {
        return img;
    }

    public String getMenu() {
        return menu;
    }

    public int getSeedId() {
        return seedId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }
}
