/*
 * Extends DeckSetBean with set details such as a start text, image, location and link strings,
 * counters and int flags, each behind a plain getter and setter that neither copy nor check the
 * value.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class SgsSetBean extends DeckSetBean {

    /**
     * begin is a String while created and updated are ints, so the start is stored as text and no
     * ordering between these values is checked.
     */
    private String begin;
    private int clazz;
    private int created;
    /**
     * decks is a stored count; nothing here derives it from any list of decks, so it changes only
     * when setDecks is called.
     */
    private int decks;
    private String img;
    private String location;
    /**
     * rate, recommend and recommended are independent ints; setting one never changes another.
     */
    private int rate;
    private int recommend;
    private int recommended;
    private String remark;
    /**
     * tags is a single String rather than a list, so any splitting into separate tags is not done
     * by this class.
     */
    private String tags;
    private int updated;
    private String url;
    /**
     * user is an int, so it holds a number rather than any user object.
     */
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
