/*
 * Carries one series record as a SeriesBean subclass, adding eight fields that each have a plain
 * getter and setter with no validation. The int fields read as 0 and the String fields as null
 * until set, so an unset value cannot be told apart from a stored 0.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class HearthStoneSeriesBean extends SeriesBean {

    /**
     * clazz is a String here, while HexDeckBean and HexSetBean keep a field of the same name as an
     * int.
     */
    private String clazz;
    private int created;
    private String pubTime;
    private int scored;
    private int standard;
    private int updated;
    private int visible;
    private int wild;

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

    public int getStandard() {
        return standard;
    }

    public int getUpdated() {
        return updated;
    }

    public int getVisible() {
        return visible;
    }

    public int getWild() {
        return wild;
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

    public void setStandard(int standard) {
        this.standard = standard;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setWild(int wild) {
        this.wild = wild;
    }
}
