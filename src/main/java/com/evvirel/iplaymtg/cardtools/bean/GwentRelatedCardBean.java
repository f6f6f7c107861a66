/*
 * Extends the package's top-level CardBean with 24 private fields of its own, each with a getter
 * and setter that reads or writes only that field, with no validation or derivation. Unset fields
 * keep Java defaults of null, 0 or 0.0f. Its fields resemble those of GwentRelateDecks.CardBean,
 * but score is a float here and the mPDecompose accessors are spelled differently, so values move
 * between the two only by copying field by field.
 */
package com.evvirel.iplaymtg.cardtools.bean;

/**
 * The fields are private to this subclass, so code in CardBean cannot read them directly.
 */
public class GwentRelatedCardBean extends CardBean {

    private String typee;
    private String attribute;
    /**
     * visible, decompose, forge and the other int fields start at 0, which the getters cannot tell
     * apart from a stored 0.
     */
    private int visible;
    private int decompose;
    private int goldDecompose;
    private String lane;
    private String rule;
    private String loyalty;
    private int meteoritePowder;
    private int updated;
    /**
     * sysScore is text while score further down is a float; neither is derived from the other.
     */
    private String sysScore;
    private String seriesImg;
    /**
     * clane and lane are separate strings; setting one leaves the other unchanged.
     */
    private String clane;
    private int forge;
    private int goldForge;
    private String faction;
    private String faq;
    private int price;
    private String cname;
    private String ename;
    private String description;
    private int power;
    /**
     * A float, unlike the int score in GwentRelateDecks.CardBean and SercretCardListJson2's
     * CardsBean, so a fractional value such as 7.5 can be held here but not there.
     */
    private float score;
    private int mPDecompose;

    public String getTypee() {
        return typee;
    }

    public void setTypee(String typee) {
        this.typee = typee;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getDecompose() {
        return decompose;
    }

    public void setDecompose(int decompose) {
        this.decompose = decompose;
    }

    public int getGoldDecompose() {
        return goldDecompose;
    }

    public void setGoldDecompose(int goldDecompose) {
        this.goldDecompose = goldDecompose;
    }

    public String getLane() {
        return lane;
    }

    public void setLane(String lane) {
        this.lane = lane;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getLoyalty() {
        return loyalty;
    }

    public void setLoyalty(String loyalty) {
        this.loyalty = loyalty;
    }

    public int getMeteoritePowder() {
        return meteoritePowder;
    }

    public void setMeteoritePowder(int meteoritePowder) {
        this.meteoritePowder = meteoritePowder;
    }

    public int getUpdated() {
        return updated;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public String getSysScore() {
        return sysScore;
    }

    public void setSysScore(String sysScore) {
        this.sysScore = sysScore;
    }

    public String getSeriesImg() {
        return seriesImg;
    }

    public void setSeriesImg(String seriesImg) {
        this.seriesImg = seriesImg;
    }

    public String getClane() {
        return clane;
    }

    public void setClane(String clane) {
        this.clane = clane;
    }

    public int getForge() {
        return forge;
    }

    public void setForge(int forge) {
        this.forge = forge;
    }

    public int getGoldForge() {
        return goldForge;
    }

    public void setGoldForge(int goldForge) {
        this.goldForge = goldForge;
    }

    public String getFaction() {
        return faction;
    }

    public void setFaction(String faction) {
        this.faction = faction;
    }

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    /**
     * Named getmPDecompose and setmPDecompose, with a lower-case m after get and set, unlike
     * getMPDecompose in GwentRelateDecks.CardBean; callers and any name-based lookup must use this
     * spelling.
     */
    public int getmPDecompose() {
        return mPDecompose;
    }

    public void setmPDecompose(int mPDecompose) {
        this.mPDecompose = mPDecompose;
    }
}
