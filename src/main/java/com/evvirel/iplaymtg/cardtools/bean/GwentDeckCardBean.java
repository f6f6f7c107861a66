/*
 * Carries one card entry within a deck on top of DeckCardBean, as a flat set of private fields.
 * Each field is paired with a getter and setter that read or overwrite it directly. No method
 * validates, converts or links fields, so every value is only what a caller last stored, and unset
 * fields stay 0 or null.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class GwentDeckCardBean extends DeckCardBean {
    private int clazz;
    private int collect;
    /**
     * collectDeckId and setId are plain ints. Nothing here checks that they match a deck or set
     * object, and 0 is both the default and a value a caller can store.
     */
    private int collectDeckId;
    /**
     * created is an int, so it cannot hold values beyond Integer.MAX_VALUE, unlike the long
     * updated field in the deck beans.
     */
    private int created;
    /**
     * deckImg, img and imgCard are three separate strings. Setting one leaves the others
     * untouched, so a caller must pick which one to read.
     */
    private String deckImg;
    private String faction;
    private String icon;
    private int id;
    private String img;
    private String imgCard;
    /**
     * latestSeries is an int held independently of setName and setId, so the three can disagree.
     */
    private int latestSeries;
    private int leader;
    private String name;
    private int pageview;
    private String player;
    private int price;
    private String rank;
    private String relatedRes;
    private String remark;
    private int resource;
    /**
     * sequence is stored as given; this class neither sorts entries by it nor keeps it unique.
     */
    private int sequence;
    private int setId;
    private String setName;
    private String statistic;
    /**
     * tags and relatedRes are single strings, and this class does not parse any structure inside
     * them.
     */
    private String tags;
    /**
     * visible is an int, not a boolean, so any value a caller stores is kept as is.
     */
    private int visible;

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

    public String getIcon() {
        return icon;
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

    public void setIcon(String icon) {
        this.icon = icon;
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
