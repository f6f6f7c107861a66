/*
 * Extends DeckSetBean with one deck set's data: begin, format, image, location, remark, tags and
 * url text, plus int fields such as clazz, decks, rate, recommend, recommended, created, updated,
 * user and visible. Every accessor stores or returns its own field unchanged, so nothing is
 * counted, parsed or derived here.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class LohDeckSetBean extends DeckSetBean {
    /**
     * begin is a string, unlike the int created and updated, so it comes back exactly as it was
     * set, with no parsing.
     */
    private String begin;
    private int clazz;
    private int created;
    /**
     * decks is a stored count, not computed from any deck list, so it changes only through
     * setDecks.
     */
    private int decks;
    private String format;
    private String img;
    private String location;
    private int rate;
    /**
     * recommend and recommended are two distinct ints with separate accessors; setting one leaves
     * the other as it was.
     */
    private int recommend;
    private int recommended;
    private String remark;
    private String tags;
    /**
     * updated is an int here, so its largest value is 2,147,483,647, while LohDeckBean keeps
     * updated as a long.
     */
    private int updated;
    private String url;
    private int user;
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

    public int getUpdated() {
        return updated;
    }

    public String getUrl() {
        return url;
    }

    public int getUser() {
        return user;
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

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
