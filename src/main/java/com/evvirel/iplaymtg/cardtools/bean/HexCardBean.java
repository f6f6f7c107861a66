/*
 * Holds one card's attributes as a CardBean subclass with twenty-seven private fields, each
 * reached through one getter and one setter that store and return values unchanged. Nothing is
 * checked or derived: setters accept any value, including negative numbers and null or empty
 * strings, and no field depends on another. Unset int fields read as 0, the float score as 0.0 and
 * String fields as null.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class HexCardBean extends CardBean {

    private String align;
    private String artist;
    /**
     * attack, defense and life are ints, so a card that never had one of them set and a card with
     * that value stored as 0 look the same to a reader of this bean.
     */
    private int attack;
    /**
     * cname and ename are separate name strings; neither is filled from the other.
     */
    private String cname;
    /**
     * color is held as free text next to the numeric colorNone and colorRed fields; nothing keeps
     * the three consistent with each other.
     */
    private String color;
    private int colorNone;
    private int colorRed;
    /**
     * colorThreshold is a String, not a number, so any comparison against it needs parsing first,
     * and Integer.parseInt throws NumberFormatException on non-numeric text.
     */
    private String colorThreshold;
    private int defense;
    private String description;
    private String ename;
    private String faq;
    private int life;
    private String mainType;
    private int mount;
    private int only;
    /**
     * price is an int here, while HexDeckBean stores its price as a float and HundredCardBean as a
     * String.
     */
    private int price;
    private int pve;
    private int pvp;
    /**
     * relatedCard is a single String, unlike the related-card data that HexCardInfoJson carries as
     * a list of HexCardBean.
     */
    private String relatedCard;
    private String rule;
    /**
     * score is a float, so a value such as 0.1 is stored only approximately.
     */
    private float score;
    private String seriesImg;
    private String subType;
    /**
     * totalmana is an int with no link to the color fields; setting one leaves the others as they
     * were.
     */
    private int totalmana;
    private int updated;
    private int visible;

    public String getAlign() {
        return align;
    }

    public String getArtist() {
        return artist;
    }

    public int getAttack() {
        return attack;
    }

    public String getCname() {
        return cname;
    }

    public String getColor() {
        return color;
    }

    public int getColorNone() {
        return colorNone;
    }

    public int getColorRed() {
        return colorRed;
    }

    public String getColorThreshold() {
        return colorThreshold;
    }

    public int getDefense() {
        return defense;
    }

    public String getDescription() {
        return description;
    }

    public String getEname() {
        return ename;
    }

    public String getFaq() {
        return faq;
    }

    public int getLife() {
        return life;
    }

    public String getMainType() {
        return mainType;
    }

    public int getMount() {
        return mount;
    }

    public int getOnly() {
        return only;
    }

    public int getPrice() {
        return price;
    }

    public int getPve() {
        return pve;
    }

    public int getPvp() {
        return pvp;
    }

    public String getRelatedCard() {
        return relatedCard;
    }

    public String getRule() {
        return rule;
    }

    public float getScore() {
        return score;
    }

    public String getSeriesImg() {
        return seriesImg;
    }

    public String getSubType() {
        return subType;
    }

    public int getTotalmana() {
        return totalmana;
    }

    public int getUpdated() {
        return updated;
    }

    public int getVisible() {
        return visible;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAttack(int attack) {
        this.attack = attack;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColorNone(int colorNone) {
        this.colorNone = colorNone;
    }

    public void setColorRed(int colorRed) {
        this.colorRed = colorRed;
    }

    public void setColorThreshold(String colorThreshold) {
        this.colorThreshold = colorThreshold;
    }

    public void setDefense(int defense) {
        this.defense = defense;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public void setMount(int mount) {
        this.mount = mount;
    }

    public void setOnly(int only) {
        this.only = only;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPve(int pve) {
        this.pve = pve;
    }

    public void setPvp(int pvp) {
        this.pvp = pvp;
    }

    public void setRelatedCard(String relatedCard) {
        this.relatedCard = relatedCard;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSeriesImg(String seriesImg) {
        this.seriesImg = seriesImg;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTotalmana(int totalmana) {
        this.totalmana = totalmana;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
