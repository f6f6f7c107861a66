package com.evvirel.iplaymtg.cardtools.bean;

/**
 * A Shadowverse series. cname is its Chinese title; rotate is 1 when the series is in the rotation
 * format and 0 when it is not.
 */
public class VerseSeriesBean extends SeriesBean {

    private String cname;
    private int rotate;

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }
}
