/*
 * Holds one series record as a SeriesBean subclass with five plain fields and accessors and no
 * checks. The fields match HearthStoneSeriesBean's clazz, created, pubTime, updated and visible in
 * name and type, without its scored, standard and wild.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class HexSeriesBean extends SeriesBean {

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
