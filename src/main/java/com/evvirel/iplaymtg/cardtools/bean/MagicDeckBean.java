/*
 * Stores one deck's properties on top of DeckBean, with plain getters and setters and no logic.
 * Unlike most beans here it gives some fields starting values. A freshly built instance already
 * has empty strings for color, format and rank, updated set to 0 and visible set to 1.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class MagicDeckBean extends DeckBean {

    /**
     * Because of these empty-string defaults, a new bean returns "" rather than null for color,
     * format and rank, though a setter may still store null.
     */
    private String color = "";
    private int clazz;
    private String format = "";
    private int hates;
    /**
     * The field is isCopyDeck but its accessors are isCopyDeck() and setCopyDeck(), so bean tools
     * that go by method names see a property called copyDeck.
     */
    private boolean isCopyDeck;
    private int likes;
    private String mtgaCode;
    private int pageview;
    /**
     * price is a float here while MagicRelatedDecks keeps price as an int, so copying from this
     * class to that one drops the fraction; for example, 12.75 becomes 12.
     */
    private float price;
    private int reply;
    private String rank = "";
    private int sequence;
    private int setId;
    private int updated = 0;
    private int user;
    /**
     * visible starts at 1, not 0, so a deck built without calling setVisible reads as 1.
     */
    private int visible = 1;

    public int getClazz() {
        return clazz;
    }

    public String getColor() {
        return color;
    }

    public String getFormat() {
        return format;
    }

    public int getHates() {
        return hates;
    }

    public int getLikes() {
        return likes;
    }

    public String getMtgaCode() {
        return mtgaCode;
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

    public int getUser() {
        return user;
    }

    public int getVisible() {
        return visible;
    }

    public boolean isCopyDeck() {
        return isCopyDeck;
    }

    public void setClazz(int clazz) {
        this.clazz = clazz;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCopyDeck(boolean copyDeck) {
        isCopyDeck = copyDeck;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setHates(int hates) {
        this.hates = hates;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setMtgaCode(String mtgaCode) {
        this.mtgaCode = mtgaCode;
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

    public void setUser(int user) {
        this.user = user;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
