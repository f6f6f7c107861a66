/*
 * Holds one related deck as a flat record with no base class: identifiers, text fields, counters
 * and int flags, each with a getter and setter that store and return the value unchanged and never
 * validate it. Nothing links the fields to one another, so every value is whatever its setter last
 * received, or 0 or null if it was never set.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class StoneRelatedDecks {

    /**
     * clazz is an int while clazzCount is a String, so the count is kept as text and is not
     * derived from clazz or any other field.
     */
    private int clazz;
    private String clazzCount;
    /**
     * code is stored as given; nothing here parses it or checks its format.
     */
    private String code;
    /**
     * collect and collectDeckId are separate ints, so setting one leaves the other untouched, and
     * both read 0 until set.
     */
    private int collect;
    private int collectDeckId;
    private int created;
    /**
     * deckImg and img are two independent image strings; neither falls back to the other when
     * null.
     */
    private String deckImg;
    private String faction;
    private String format;
    private int id;
    private String img;
    /**
     * latestSeries is an int that is only stored; it is not looked up or checked against setId.
     */
    private int latestSeries;
    private int likes;
    private String name;
    private int pageview;
    private String player;
    /**
     * price is an int here, unlike the float price in SgsDeckBean, so a fractional amount has to
     * be rounded or scaled before setPrice is called.
     */
    private int price;
    /**
     * rank, relatedRes, statistic and tags are Strings kept as received; any structure inside them
     * is not parsed by this class.
     */
    private String rank;
    private String relatedRes;
    private String remark;
    private int reply;
    private int resource;
    /**
     * score is an int, whereas SgsCardBean stores its score as a float.
     */
    private int score;
    /**
     * sequence is only stored; this class neither sorts by it nor keeps it unique across decks.
     */
    private int sequence;
    /**
     * setId and setName are stored separately, so nothing here keeps the name in step with the id.
     */
    private int setId;
    private String setName;
    private String statistic;
    private String tags;
    /**
     * updated, user and visible read 0 until set, so 0 cannot be told apart from a value that was
     * never supplied.
     */
    private int updated;
    private int user;
    private int visible;

    public int getClazz() {
        return clazz;
    }

    public String getClazzCount() {
        return clazzCount;
    }

    public String getCode() {
        return code;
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

    public String getFormat() {
        return format;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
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

    public String getRelatedRes() {
        return relatedRes;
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

    public int getScore() {
        return score;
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

    public int getUser() {
        return user;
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

    public void setCode(String code) {
        this.code = code;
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

    public void setFormat(String format) {
        this.format = format;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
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

    public void setReply(int reply) {
        this.reply = reply;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public void setScore(int score) {
        this.score = score;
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

    public void setUser(int user) {
        this.user = user;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
