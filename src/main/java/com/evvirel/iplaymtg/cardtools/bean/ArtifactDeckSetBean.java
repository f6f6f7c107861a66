/*
 * Adds artifact-specific deck-set fields on top of DeckSetBean through plain getters and setters
 * that do no checks. String fields read as null and int fields as 0 until set. begin and created
 * are held in different forms: begin as a string, created as an int.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class ArtifactDeckSetBean extends DeckSetBean {
    private String img;
    private String location;
    private String remark;
    private String url;
    private String begin;
    private String format;
    private String tags;
    /**
     * Named clazz, with getClazz and setClazz, because class is a reserved word in Java.
     */
    private int clazz;
    private int user;
    private int rate;
    private int decks;
    private int visible;
    private int created;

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

    public String getRemark() {
        return remark;
    }

    public String getTags() {
        return tags;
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

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTags(String tags) {
        this.tags = tags;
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
