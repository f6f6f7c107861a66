/*
 * Holds an int id and three strings (url, icon, jump) with plain accessors; id reads 0 and the
 * strings null until set. GlobalBean keeps one in its my_page_ad field.
 */
package com.evvirel.iplaymtg.common.bean;

public class MineADBean {
    private int id;
    private String url;
    private String icon;
    private String jump;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }
}
