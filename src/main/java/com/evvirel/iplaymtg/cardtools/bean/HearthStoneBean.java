/*
 * Models one card with its stats, costs, text and format flags on top of CardBean. Every field is
 * reached through a getter and setter that simply read or assign it. Nothing links related fields:
 * the normal and gold costs, the four format ints and the two name strings are each set on their
 * own, so a caller must keep them consistent. Unset ints stay 0, and unset strings and runeCost
 * stay null.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class HearthStoneBean extends CardBean {

    /**
     * arena, classic, standard and wild are ints rather than booleans, so they hold any int a
     * caller stores, not only 0 and 1.
     */
    private int arena;
    private String artist;
    private int attack;
    private int classic;
    private String cname;
    private int deckable;
    /**
     * decompose, forge, goldDecompose and goldForge are four independent ints, and this class
     * derives none of them from another.
     */
    private int decompose;
    private String description;
    private String ename;
    private String faction;
    private String faq;
    private int forge;
    private int goldCard;
    private int goldDecompose;
    private int goldForge;
    private int hp;
    /**
     * The explicit false matches the Java default. Its accessors are getIsUnPackEd and
     * setIsUnPackEd, so under JavaBeans naming the property is isUnPackEd rather than unPackEd.
     */
    private boolean isUnPackEd = false;
    private int mana;
    private String race ;
    private String rule;
    /**
     * runeCost is held by reference: getRuneCost returns the same RuneCost object that was set, so
     * changes made through it show here.
     */
    private RuneCost runeCost;
    private int score;
    private int standard;
    /**
     * updated is an int here but a long in HearthStoneDeckBean. Moving a value from the deck into
     * the card needs a narrowing cast, which can lose high bits.
     */
    private int updated;
    private int visible;
    private int wild;

    public int getArena() {
        return arena;
    }

    public String getArtist() {
        return artist;
    }

    public int getAttack() {
        return attack;
    }

    public int getClassic() {
        return classic;
    }

    public String getCname() {
        return cname;
    }

    public int getDeckable() {
        return deckable;
    }

    public int getDecompose() {
        return decompose;
    }

    public String getDescription() {
        return description;
    }

    public String getEname() {
        return ename;
    }

    public String getFaction() {
        return faction;
    }

    public String getFaq() {
        return faq;
    }

    public int getForge() {
        return forge;
    }

    public int getGoldCard() {
        return goldCard;
    }

    public int getGoldDecompose() {
        return goldDecompose;
    }

    public int getGoldForge() {
        return goldForge;
    }

    public int getHp() {
        return hp;
    }

    public boolean getIsUnPackEd() {
        return isUnPackEd;
    }

    public int getMana() {
        return mana;
    }

    public String getRace() {
        return race;
    }

    public String getRule() {
        return rule;
    }

    public RuneCost getRuneCost() {
        return runeCost;
    }

    public int getScore() {
        return score;
    }

    public int getStandard() {
        return standard;
    }

    public int getUpdated() {
        return updated;
    }

    public int getVisible() {
        return visible;
    }

    public int getWild() {
        return wild;
    }

    public void setArena(int arena) {
        this.arena = arena;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAttack(int attack) {
        this.attack = attack;
    }

    public void setClassic(int classic) {
        this.classic = classic;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setDeckable(int deckable) {
        this.deckable = deckable;
    }

    public void setDecompose(int decompose) {
        this.decompose = decompose;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setFaction(String faction) {
        this.faction = faction;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public void setForge(int forge) {
        this.forge = forge;
    }

    public void setGoldCard(int goldCard) {
        this.goldCard = goldCard;
    }

    public void setGoldDecompose(int goldDecompose) {
        this.goldDecompose = goldDecompose;
    }

    public void setGoldForge(int goldForge) {
        this.goldForge = goldForge;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    /**
     * The parameter name unPackEd differs from the field, so the assignment needs no this prefix.
     */
    public void setIsUnPackEd(boolean unPackEd) {
        isUnPackEd = unPackEd;
    }

    public void setMana(int mana) {
        this.mana = mana;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setRuneCost(RuneCost runeCost) {
        this.runeCost = runeCost;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStandard(int standard) {
        this.standard = standard;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setWild(int wild) {
        this.wild = wild;
    }
}
