/*
 * Shadowverse deck data on top of DeckBean. faction, format and price have setters; the setName
 * field, typeCount, neteaseCode, rank, likes, hates, user and visible have getters only. updated
 * has a setter but no getter, so no code can read it back through this class.
 */
package com.evvirel.iplaymtg.cardtools.bean;

/**
 * Verse deck fields on top of DeckBean.
 */
public class VerseDeckBean extends DeckBean {
    private String faction;
    private String format;
    private String setName;
    /**
     * typeCount is kept as a String, so any counting must parse it first.
     */
    private String typeCount;
    private String neteaseCode;
    private String rank;
    private int price;
    private int likes;
    private int hates;
    private int user;
    private int visible;
    /**
     * updated is a long, unlike the int created field of VerseDeckSetBean.
     */
    private long updated;

    public String getFaction() {
        return faction;
    }

    public void setFaction(String faction) {
        this.faction = faction;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getSetName() {
        return setName;
    }

    public String getTypeCount() {
        return typeCount;
    }

    public String getNeteaseCode() {
        return neteaseCode;
    }

    public String getRank() {
        return rank;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getLikes() {
        return likes;
    }

    public int getHates() {
        return hates;
    }

    public int getUser() {
        return user;
    }

    public int getVisible() {
        return visible;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }
}
