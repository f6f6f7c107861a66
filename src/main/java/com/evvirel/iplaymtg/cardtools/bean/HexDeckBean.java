/*
 * Holds one deck record as a DeckBean subclass with twelve fields, each behind a getter and setter
 * that store and return the value unchanged, with no checks. Ints default to 0, price to 0.0f and
 * the Strings to null until set.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class HexDeckBean extends DeckBean {

    /**
     * clazz is an int here but a String in HexSeriesBean, so values from the two cannot be
     * compared without conversion.
     */
    private int clazz;
    private String color;
    private String format;
    private int likes;
    private int pageview;
    private float price;
    /**
     * rank is kept as a String, so sorting by it orders text, for example "10" before "9", unless
     * it is parsed first.
     */
    private String rank;
    private int reply;
    private int sequence;
    /**
     * setId is a plain int; no set object is held, so a caller must look the set up itself.
     */
    private int setId;
    private int updated;
    private int visible;

    public int getClazz() {
        return clazz;
    }

    public String getColor() {
        return color;
    }

    public String getFormat() {
        return format;
    }

    public int getLikes() {
        return likes;
    }

    public int getPageview() {
        return pageview;
    }

    public float getPrice() {
        return price;
    }

    public String getRank() {
        return rank;
    }

    public int getReply() {
        return reply;
    }

    public int getSequence() {
        return sequence;
    }

    public int getSetId() {
        return setId;
    }

    public int getUpdated() {
        return updated;
    }

    public int getVisible() {
        return visible;
    }

    public void setClazz(int clazz) {
        this.clazz = clazz;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setPageview(int pageview) {
        this.pageview = pageview;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSetId(int setId) {
        this.setId = setId;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
