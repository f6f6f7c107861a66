/*
 * Holds one card record as private fields, each with a public getter and setter, and extends
 * CardBean. There is no logic, validation or derived value, so a reader gets back exactly what a
 * writer last stored. Until a setter runs, each int field reads 0 and each String field reads
 * null. A caller therefore cannot tell an unset field from a stored 0 or a stored null.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class CalriNiaCardBean extends CardBean{

    private String artist;

    /**
     * atk, def, pendulumLeft, pendulumRight, price, score and star are plain ints with no range
     * check. Negative and very large values are kept as given.
     */
    private int atk;

    private String cname;

    /**
     * created is stored as an int and nothing in this class interprets or converts it.
     */
    private int created;

    /**
     * deckable and visible are ints, not booleans, and no allowed set of values is enforced here.
     * Callers decide which numbers mean what.
     */
    private int deckable;

    private int def;

    private String description;

    private String ename;

    private String faction;

    private String faq;

    private String gameSeries;

    private String jname;

    private String linkDirection;

    private String mainType;

    private String moreEdition;

    /**
     * The two pendulum ints are independent, and nothing keeps them equal or ordered relative to
     * each other.
     */
    private int pendulumLeft;

    private int pendulumRight;

    private String pendulumRule;

    private int price;

    private String race;

    private String relatedCard;

    private String remark;

    private String rule;

    private int score;

    private String source;

    private int star;

    private String subType;

    /**
     * The field is spelled typee, and its accessors are getTypee and setTypee, so callers must use
     * exactly those names.
     */
    private String typee;

    private String useLimit;

    private int visible;

    /**
     * dLRarity begins with a lowercase letter, so its accessors are getdLRarity and setdLRarity
     * rather than a capitalized form.
     */
    private String dLRarity;

    /**
     * Each getter returns the stored field directly. String is immutable, so a caller cannot alter
     * this bean through a returned value.
     */
    public String getArtist() {
        return artist;
    }

    public int getAtk() {
        return atk;
    }

    public String getCname() {
        return cname;
    }

    public int getCreated() {
        return created;
    }

    public int getDeckable() {
        return deckable;
    }

    public int getDef() {
        return def;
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

    public String getGameSeries() {
        return gameSeries;
    }

    public String getJname() {
        return jname;
    }

    public String getLinkDirection() {
        return linkDirection;
    }

    public String getMainType() {
        return mainType;
    }

    public String getMoreEdition() {
        return moreEdition;
    }

    public int getPendulumLeft() {
        return pendulumLeft;
    }

    public int getPendulumRight() {
        return pendulumRight;
    }

    public String getPendulumRule() {
        return pendulumRule;
    }

    public int getPrice() {
        return price;
    }

    public String getRace() {
        return race;
    }

    public String getRelatedCard() {
        return relatedCard;
    }

    public String getRemark() {
        return remark;
    }

    public String getRule() {
        return rule;
    }

    public int getScore() {
        return score;
    }

    public String getSource() {
        return source;
    }

    public int getStar() {
        return star;
    }

    public String getSubType() {
        return subType;
    }

    public String getTypee() {
        return typee;
    }

    public String getUseLimit() {
        return useLimit;
    }

    public int getVisible() {
        return visible;
    }

    /**
     * The lowercase d after get matches the field name as written, and renaming the field would
     * mean renaming this accessor for every caller.
     */
    public String getdLRarity() {
        return dLRarity;
    }

    /**
     * Each setter stores its argument as given, including null or empty strings, with no trimming
     * or checks. A later call overwrites the earlier value.
     */
    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAtk(int atk) {
        this.atk = atk;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setDeckable(int deckable) {
        this.deckable = deckable;
    }

    public void setDef(int def) {
        this.def = def;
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

    public void setGameSeries(String gameSeries) {
        this.gameSeries = gameSeries;
    }

    public void setJname(String jname) {
        this.jname = jname;
    }

    public void setLinkDirection(String linkDirection) {
        this.linkDirection = linkDirection;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public void setMoreEdition(String moreEdition) {
        this.moreEdition = moreEdition;
    }

    /**
     * Setting one pendulum value leaves the other untouched, so a caller updating both must call
     * both setters.
     */
    public void setPendulumLeft(int pendulumLeft) {
        this.pendulumLeft = pendulumLeft;
    }

    public void setPendulumRight(int pendulumRight) {
        this.pendulumRight = pendulumRight;
    }

    public void setPendulumRule(String pendulumRule) {
        this.pendulumRule = pendulumRule;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public void setRelatedCard(String relatedCard) {
        this.relatedCard = relatedCard;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    /**
     * Like setType-style setters elsewhere, this one only replaces the String and does not touch
     * mainType or subType.
     */
    public void setTypee(String typee) {
        this.typee = typee;
    }

    public void setUseLimit(String useLimit) {
        this.useLimit = useLimit;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    /**
     * This last setter, like the others, simply replaces the stored value with the argument.
     */
    public void setdLRarity(String dLRarity) {
        this.dLRarity = dLRarity;
    }
}
