/*
 * Holds one deck-set record as a DeckSetBean subclass with nineteen fields, each behind a plain
 * getter and setter that store values unchanged and check nothing. It carries every field of
 * HexSetBean with the same name and type, plus format, num, total and userId; ints default to 0
 * and Strings to null.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class HundredDeckSetBean extends DeckSetBean {

    /**
     * begin is a String while created and updated are ints, so ordering by begin compares text,
     * not numbers.
     */
    private String begin;
    private int clazz;
    private int created;
    /**
     * decks, num and total are three independent ints; nothing here computes one from the others
     * or keeps them in step.
     */
    private int decks;
    /**
     * format is a free String with no check against any set of allowed values.
     */
    private String format;
    private String img;
    private String location;
    private int num;
    private int rate;
    private int recommend;
    private int recommended;
    private String remark;
    /**
     * tags is one String rather than a list, so splitting it into separate tags is left to the
     * reader.
     */
    private String tags;
    private int total;
    private int updated;
    private String url;
    /**
     * user and userId are two separate ints; setting one leaves the other at its old value, 0 if
     * never set.
     */
    private int user;
    private int userId;
    private int visible;

    public String getBegin() {
        return begin;
    }

    public int getClazz() {
        return clazz;
    }

    public int getCreated() {
        return created;
    }

    public int getDecks() {
        return decks;
    }

    public String getFormat() {
        return format;
    }

    public String getImg() {
        return img;
    }

    public String getLocation() {
        return location;
    }

    public int getNum() {
        return num;
    }

    public int getRate() {
        return rate;
    }

    public int getRecommend() {
        return recommend;
    }

    public int getRecommended() {
        return recommended;
    }

    public String getRemark() {
        return remark;
    }

    public String getTags() {
        return tags;
    }

    public int getTotal() {
        return total;
    }

    public int getUpdated() {
        return updated;
    }

    public String getUrl() {
        return url;
    }

    public int getUser() {
        return user;
    }

    public int getUserId() {
        return userId;
    }

    public int getVisible() {
        return visible;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public void setClazz(int clazz) {
        this.clazz = clazz;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setDecks(int decks) {
        this.decks = decks;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setRecommended(int recommended) {
        this.recommended = recommended;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
