/*
 * Extends SeriesBean with a class label, creation and update times, a publish time and int flags,
 * each held as given by a plain getter and setter.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class SgsSeriesBean extends SeriesBean {
    private String clazz;
    /**
     * created and updated are ints while pubTime is a String, so the publish time is kept as text
     * and is never compared with the other two here.
     */
    private int created;
    private String pubTime;
    private int scored;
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

    public int getScored() {
        return scored;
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

    public void setScored(int scored) {
        this.scored = scored;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
