/*
 * Read-only ad record with an id and three strings; with no setters or constructor, its fields
 * stay 0 or null unless something sets them reflectively.
 */
package com.evvirel.iplaymtg.common.bean;

public class ADBean {
    private int id;
    private String img;
    private String jump;
    private String url;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getJump() {
        return jump;
    }

    public String getUrl() {
        return url;
    }

}
