/*
 * Describes one deck entry of the kind held in the relatedDecks list of MagicCardInfoJson, on top
 * of NullBean, with no logic beyond field access. No field has an initializer, so ints start at 0
 * and Strings at null until a setter runs. Many field names repeat those of MagicDeckBean, but
 * this class does not extend DeckBean or MagicDeckBean. The two types are therefore not
 * interchangeable, and values must be copied field by field.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class MagicRelatedDecks extends NullBean {
    /**
     * clazz is an int here but a String in MagicSeriesBean, so the same name does not mean the
     * same type across beans.
     */
    private int clazz;
    /**
     * collect and collectDeckId are independent ints; nothing ties one to the other.
     */
    private int collect;
    private int collectDeckId;
    private String color;
    private String colorRatio;
    private int created;
    /**
     * deckImg, img and imgCard are three separate Strings, each set and read on its own.
     */
    private String deckImg;
    private String ename;
    private String enviroRatio;
    private String format;
    /**
     * id is a plain int with no uniqueness check; two instances may hold the same id.
     */
    private int id;
    private String img;
    private String imgCard;
    private int latestSeries;
    private int likes;
    private String name;
    private int pageview;
    private String player;
    /**
     * price is an int, unlike the float price in MagicDeckBean; a float such as 12.75 cast to int
     * becomes 12 because the fraction is dropped.
     */
    private int price;
    private String rank;
    private String remark;
    private int reply;
    private int resource;
    private int sequence;
    /**
     * setId and setName are stored separately, so nothing keeps the name matching the id.
     */
    private int setId;
    private String setName;
    /**
     * statistic and tags are kept as single Strings with no parsing here.
     */
    private String statistic;
    private String tags;
    /**
     * updated, created and latestSeries are ints, which limits them to at most 2147483647, unlike
     * the long updated field of MagicCardBean.
     */
    private int updated;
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

    public String getColor() {
        return color;
    }

    public int getCreated() {
        return created;
    }

    public String getDeckImg() {
        return deckImg;
    }

    public String getEname() {
        return ename;
    }

    public String getFormat() {
        return format;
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

    public int getLikes() {
        return likes;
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

    public String getRemark() {
        return remark;
    }

    public int getReply() {
        return reply;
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

    public int getUpdated() {
        return updated;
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

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setDeckImg(String deckImg) {
        this.deckImg = deckImg;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setFormat(String format) {
        this.format = format;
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

    public void setLikes(int likes) {
        this.likes = likes;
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

    /**
     * Accepts only ints, so a caller with a fractional price must round or cast first.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReply(int reply) {
        this.reply = reply;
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

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
