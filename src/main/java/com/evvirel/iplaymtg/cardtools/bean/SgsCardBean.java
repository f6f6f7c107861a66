/*
 * Carries one card of this kind as plain private values added to whatever CardBean already
 * provides, with one getter and one setter per field and no checks, conversion or shared state.
 * Each setter stores its argument as given and each getter returns it, so the object only moves
 * data from whoever fills it to whoever reads it. SgsCardInfoJson uses this type for its main card
 * and for both of its card lists.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class SgsCardBean extends CardBean {

    private String artist;
    /**
     * attack, hp and mana are primitive ints, so a card whose value was never set reads back as 0,
     * exactly like a card explicitly set to 0.
     */
    private int attack;
    /**
     * deckable, drawable, updated and visible are ints rather than booleans, and no range is
     * checked, so any integer passed to their setters is kept and returned unchanged.
     */
    private int deckable;
    private String description;
    private int drawable;
    private String faction;
    private String faq;
    private int hp;
    private String mainType;
    private int mana;
    private String name;
    private String rule;
    /**
     * score is a float and strLoyalty a String, so neither is limited to whole numbers or parsed
     * here; a caller needing a number from strLoyalty has to convert it.
     */
    private float score;
    private String strLoyalty;
    private String subType;
    private int updated;
    private int visible;

    public String getArtist() {
        return artist;
    }

    public int getAttack() {
        return attack;
    }

    public int getDeckable() {
        return deckable;
    }

    public String getDescription() {
        return description;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getFaction() {
        return faction;
    }

    public String getFaq() {
        return faq;
    }

    public int getHp() {
        return hp;
    }

    public String getMainType() {
        return mainType;
    }

    public int getMana() {
        return mana;
    }

    public String getName() {
        return name;
    }

    public String getRule() {
        return rule;
    }

    public float getScore() {
        return score;
    }

    public String getStrLoyalty() {
        return strLoyalty;
    }

    public String getSubType() {
        return subType;
    }

    public int getUpdated() {
        return updated;
    }

    public int getVisible() {
        return visible;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAttack(int attack) {
        this.attack = attack;
    }

    public void setDeckable(int deckable) {
        this.deckable = deckable;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setFaction(String faction) {
        this.faction = faction;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public void setMana(int mana) {
        this.mana = mana;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setStrLoyalty(String strLoyalty) {
        this.strLoyalty = strLoyalty;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
