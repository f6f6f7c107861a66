/*
 * Flat holder for one deck's fields, mixing strings such as name, rank, faction and several image
 * strings with integer fields such as setId, price and pageview. Every accessor simply stores or
 * returns its field. The object keeps whatever its setters were given, with no checks, no links
 * between fields and no defaults beyond Java's 0 for ints and null for Strings.
 */
package com.evvirel.iplaymtg.cardtools.bean;

/**
 * @Description: 相关的卡组信息体
 */

public class RelatedDecks {

    /**
     * Separate from setId and collectDeckId; all three are independent ints and nothing here keeps
     * them consistent.
     */
    private int id;
    private String name;
    private String rank;
    private String ability;
    private String faction;
    private String img;

    private String deckImg;
    private int setId;
    private String player;
    private int pageview;
    private String setName;
    private String tags;
    /**
     * Held as an int, while the fields named clazz in other classes of this package hold a String,
     * so the two cannot be assigned to each other directly.
     */
    private int clazz;
    private String remark;
    /**
     * Defaults to 0 when never set, so a deck with no price reads the same as one set to zero.
     */
    private int price;
    private int recruitTotal;
    private int resource;
    /**
     * Kept as a single String; this class leaves any structure inside it unparsed.
     */
    private String relatedRes;
    private int leader;
    /**
     * Also a raw String, returned exactly as set.
     */
    private String statistic;
    private int latestSeries;
    /**
     * Independent of collectDeckId; setting one never changes the other, so any agreement between
     * them depends on the code that sets them.
     */
    private int collect;
    private int collectDeckId;
    private String imgCard;
    private int sequence;
    private int created;
    private int visible;

    public String getAbility() {
        return ability;
    }

    public int getClazz() {
        return clazz;
    }

    public int getCollect() {
        return collect;
    }

    public int getCollectDeckId() {
        return collectDeckId;
    }

    public int getCreated() {
        return created;
    }

    public String getDeckImg() {
        return deckImg;
    }

    public String getFaction() {
        return faction;
    }

    public int getId() {
        return id;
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

    public int getLeader() {
        return leader;
    }

    public String getName() {
        return name;
    }

    public int getPageview() {
        return pageview;
    }

    public String getPlayer() {
        return player;
    }

    public int getPrice() {
        return price;
    }

    public String getRank() {
        return rank;
    }

    public int getRecruitTotal() {
        return recruitTotal;
    }

    public String getRelatedRes() {
        return relatedRes;
    }

    public String getRemark() {
        return remark;
    }

    public int getResource() {
        return resource;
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

    public String getTags() {
        return tags;
    }

    public int getVisible() {
        return visible;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public void setClazz(int clazz) {
        this.clazz = clazz;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public void setCollectDeckId(int collectDeckId) {
        this.collectDeckId = collectDeckId;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setDeckImg(String deckImg) {
        this.deckImg = deckImg;
    }

    public void setFaction(String faction) {
        this.faction = faction;
    }

    public void setId(int id) {
        this.id = id;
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

    public void setLeader(int leader) {
        this.leader = leader;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageview(int pageview) {
        this.pageview = pageview;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRecruitTotal(int recruitTotal) {
        this.recruitTotal = recruitTotal;
    }

    public void setRelatedRes(String relatedRes) {
        this.relatedRes = relatedRes;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResource(int resource) {
        this.resource = resource;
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

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
