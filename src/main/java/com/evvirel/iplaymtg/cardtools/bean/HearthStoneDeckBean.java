/*
 * Holds one deck record on top of DeckBean as private fields with direct getters and setters. It
 * is close to GwentDeckBean but adds fields such as clazzCount, runeCost, uid and setName. No
 * method checks or derives a value, so counts like likes, hates and reply are only what the caller
 * last set.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class HearthStoneDeckBean extends DeckBean {
    private int clazz;
    /**
     * clazzCount starts as an empty string rather than null, so getClazzCount returns a non-null
     * value until setClazzCount(null) is called. setClazzCount accepts null without complaint.
     */
    private String clazzCount="";
    private int collectDeckId;
    private String faction;
    private String format;
    /**
     * goldPrice and price are separate ints, and neither is computed from the other or from
     * runeCost.
     */
    private int goldPrice;
    private int hates;
    private String img;
    private String imgCard;
    private int latestSeries;
    private int likes;
    private int pageview;
    private int price;
    private String rank;
    private String relatedRes;
    private int reply;
    /**
     * runeCost is kept by reference: the RuneCost passed to setRuneCost is the one getRuneCost
     * hands back, so later changes to it show through both.
     */
    private RuneCost runeCost;
    /**
     * sequence is kept as stored; this class does no ordering by it.
     */
    private int sequence;
    /**
     * setId and setName are stored independently, so a caller updating one must update the other
     * to keep them matching.
     */
    private int setId;
    private String setName;
    private String statistic;
    /**
     * uid and user are two separate ints. Nothing here keeps them equal or relates either one to
     * username.
     */
    private int uid;
    /**
     * updated is a long here, while HearthStoneDeckSetBean and HearthStoneBean hold updated as an
     * int. Copying this value into them needs a cast that drops high bits for values above
     * Integer.MAX_VALUE.
     */
    private long updated;
    private int user;
    private String username;
    private int visible;

    public int getClazz() {
        return clazz;
    }

    public String getClazzCount() {
        return clazzCount;
    }

    public int getCollectDeckId() {
        return collectDeckId;
    }

    public String getFaction() {
        return faction;
    }

    public String getFormat() {
        return format;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public int getHates() {
        return hates;
    }

    public String getImg() {
        return img;
    }

    public String getImgCard() {
        return imgCard;
    }

    public int getLatestSeries() {
        return latestSeries;
    }

    public int getLikes() {
        return likes;
    }

    public int getPageview() {
        return pageview;
    }

    public int getPrice() {
        return price;
    }

    public String getRank() {
        return rank;
    }

    public String getRelatedRes() {
        return relatedRes;
    }

    public int getReply() {
        return reply;
    }

    public RuneCost getRuneCost() {
        return runeCost;
    }

    public int getSequence() {
        return sequence;
    }

    public int getSetId() {
        return setId;
    }

    public String getSetName() {
        return setName;
    }

    public String getStatistic() {
        return statistic;
    }

    public int getUid() {
        return uid;
    }

    public long getUpdated() {
        return updated;
    }

    public int getUser() {
        return user;
    }

    public String getUsername() {
        return username;
    }

    public int getVisible() {
        return visible;
    }

    public void setClazz(int clazz) {
        this.clazz = clazz;
    }

    public void setClazzCount(String clazzCount) {
        this.clazzCount = clazzCount;
    }

    public void setCollectDeckId(int collectDeckId) {
        this.collectDeckId = collectDeckId;
    }

    public void setFaction(String faction) {
        this.faction = faction;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public void setHates(int hates) {
        this.hates = hates;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgCard(String imgCard) {
        this.imgCard = imgCard;
    }

    public void setLatestSeries(int latestSeries) {
        this.latestSeries = latestSeries;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setPageview(int pageview) {
        this.pageview = pageview;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRelatedRes(String relatedRes) {
        this.relatedRes = relatedRes;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public void setRuneCost(RuneCost runeCost) {
        this.runeCost = runeCost;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSetId(int setId) {
        this.setId = setId;
    }

    public void setSetName(String setName) {
        this.setName = setName;
    }

    public void setStatistic(String statistic) {
        this.statistic = statistic;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
