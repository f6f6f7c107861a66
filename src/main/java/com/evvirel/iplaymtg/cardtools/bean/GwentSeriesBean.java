/*
 * Extends SeriesBean with five fields, each behind a plain getter and setter that read or assign
 * it directly.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class GwentSeriesBean extends SeriesBean {
    /**
     * clazz is a String here, while the deck and set beans hold clazz as an int, so comparing
     * across them needs a conversion.
     */
    private String clazz;
    private int created;
    private String pubTime;
    private int updated;
    private int visible;

    public String getClazz() {
        return clazz;
    }

    public int getCreated() {
        return created;
    }

    public String getPubTime() {
        return pubTime;
    }

    public int getUpdated() {
        return updated;
    }

    public int getVisible() {
        return visible;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
