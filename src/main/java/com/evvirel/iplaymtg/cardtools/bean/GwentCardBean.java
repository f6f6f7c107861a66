/*
 * Adds the card's text fields (names, faction, row and tag strings, ability, rule, description,
 * faq, sysScore) and its int costs and stats to CardBean. Because it is a CardBean, it can sit in
 * CardListJson's List<CardBean>. Reading these fields from such a list needs a cast to
 * GwentCardBean.
 */
package com.evvirel.iplaymtg.cardtools.bean;

/**
 * A Gwent card. typee is the card type (leader, bronze, gold...), clane its row tags, power its
 * strength, recruit its provision cost; forge and decompose are the crafting and milling costs.
 */
public class GwentCardBean extends CardBean {

    private String cname;
    private String ename;
    private String typee;
    private String faction;
    private String clane;
    private String kind;
    private String lane;
    private String loyalty;
    private String attribute;
    private String ability;
    private String rule;
    private String description;
    private String faq;
    /**
     * Kept as a String even though the other numeric values are ints.
     */
    private String sysScore;
    private int power;
    private int recruit;
    private int forge;
    /**
     * forge and decompose have setters. The gold and powder counterparts below can only be read.
     */
    private int decompose;
    /**
     * goldForge, goldDecompose, mPDecompose and meteoritePowder have getters only, so they keep
     * whatever value they were given outside the setters.
     */
    private int goldForge;
    private int goldDecompose;
    private int mPDecompose;
    private int meteoritePowder;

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

    public String getTypee() {
        return typee;
    }

    public void setTypee(String typee) {
        this.typee = typee;
    }

    public String getFaction() {
        return faction;
    }

    public void setFaction(String faction) {
        this.faction = faction;
    }

    public String getClane() {
        return clane;
    }

    public void setClane(String clane) {
        this.clane = clane;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getLane() {
        return lane;
    }

    public void setLane(String lane) {
        this.lane = lane;
    }

    public String getLoyalty() {
        return loyalty;
    }

    public void setLoyalty(String loyalty) {
        this.loyalty = loyalty;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSysScore() {
        return sysScore;
    }

    public void setSysScore(String sysScore) {
        this.sysScore = sysScore;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getRecruit() {
        return recruit;
    }

    public void setRecruit(int recruit) {
        this.recruit = recruit;
    }

    public int getForge() {
        return forge;
    }

    public void setForge(int forge) {
        this.forge = forge;
    }

    public int getDecompose() {
        return decompose;
    }

    public void setDecompose(int decompose) {
        this.decompose = decompose;
    }

    public int getGoldForge() {
        return goldForge;
    }

    public int getGoldDecompose() {
        return goldDecompose;
    }

    /**
     * The getter keeps the field's lowercase first letter, as getmPDecompose.
     */
    public int getmPDecompose() {
        return mPDecompose;
    }

    public int getMeteoritePowder() {
        return meteoritePowder;
    }

    /**
     * faq is read-only as well: it has a getter but no setter.
     */
    public String getFaq() {
        return faq;
    }
}
