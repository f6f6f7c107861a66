/*
 * Holds one card's attributes as a CardBean subclass with twenty-nine fields, each behind a getter
 * and setter that store and return the value unchanged, with no checks or derived values. attack,
 * defense and price are Strings while hp and power are ints, so any arithmetic on the String ones
 * needs parsing first, and Integer.parseInt throws NumberFormatException on text that is not a
 * whole number.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class HundredCardBean extends CardBean {
    private String ability;// 能力特征
    /**
     * attack and defense are Strings while hp and power are ints; an unset String reads as null
     * but an unset int as 0.
     */
    private String attack;
    private String attribute;// 属性
    private String clane;// 兵团
    /**
     * name, cname and ename are three separate fields; none is filled from the others, so each
     * must be set on its own.
     */
    private String cname;
    /**
     * compose is a String while forge and recruit are ints; nothing ties any of them to decompose.
     */
    private String compose;
    private String decompose;// 可分解
    private String defense;
    private String description;// 描述
    private String effect;// 效果
    private String ename;
    private String faction;// 阵营
    private String faq;// 交互问答
    /**
     * forge and recruit are ints with no range check, so any int value, negative included, is
     * stored as given.
     */
    private int forge;// 可锻造
    private int hp;
    private String kind;// 卡牌种类
    private String lane;// 所在兵线
    private String name;
    /**
     * pertain holds one String, while HundredPertainBean carries a list of PertainBean objects;
     * nothing in this class links the two.
     */
    private String pertain;// 相关系列
    private int power;
    /**
     * price is a String here, unlike the int price of HexCardBean, so it may hold any text and
     * reads as null until set.
     */
    private String price;// 单卡均价
    private int recruit;// 可招募
    private String rule;// 规则
    /**
     * score is a float with no range check; an unset score reads as 0.0.
     */
    private float score;// 综合评分
    /**
     * seriesId is an int and seriesImg a String; neither is checked against the other.
     */
    private int seriesId;// 系列ID
    private String seriesImg;// 系列图片
    /**
     * typee and kind are two separate String fields; setting one leaves the other unchanged.
     */
    private String typee;// 卡牌分类
    private int updated;
    private int visible;

    public String getAbility() {
        return ability;
    }

    public String getAttack() {
        return attack;
    }

    public String getAttribute() {
        return attribute;
    }

    public String getClane() {
        return clane;
    }

    public String getCname() {
        return cname;
    }

    public String getCompose() {
        return compose;
    }

    public String getDecompose() {
        return decompose;
    }

    public String getDefense() {
        return defense;
    }

    public String getDescription() {
        return description;
    }

    public String getEffect() {
        return effect;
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

    public int getHp() {
        return hp;
    }

    public String getKind() {
        return kind;
    }

    public String getLane() {
        return lane;
    }

    public String getName() {
        return name;
    }

    public String getPertain() {
        return pertain;
    }

    public int getPower() {
        return power;
    }

    public String getPrice() {
        return price;
    }

    public int getRecruit() {
        return recruit;
    }

    public String getRule() {
        return rule;
    }

    public float getScore() {
        return score;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public String getSeriesImg() {
        return seriesImg;
    }

    public String getTypee() {
        return typee;
    }

    public int getUpdated() {
        return updated;
    }

    public int getVisible() {
        return visible;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public void setAttack(String attack) {
        this.attack = attack;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public void setClane(String clane) {
        this.clane = clane;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCompose(String compose) {
        this.compose = compose;
    }

    public void setDecompose(String decompose) {
        this.decompose = decompose;
    }

    public void setDefense(String defense) {
        this.defense = defense;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEffect(String effect) {
        this.effect = effect;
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

    public void setHp(int hp) {
        this.hp = hp;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLane(String lane) {
        this.lane = lane;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPertain(String pertain) {
        this.pertain = pertain;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRecruit(int recruit) {
        this.recruit = recruit;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public void setSeriesImg(String seriesImg) {
        this.seriesImg = seriesImg;
    }

    public void setTypee(String typee) {
        this.typee = typee;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
