/*
 * Describes one related deck in a flat set of int and string fields, each with a getter and setter
 * that store or return the value unchanged. Nothing is checked or derived, and none of the methods
 * depends on any other, so they can be called in any order. Until a setter runs, its int field
 * reads as 0 and its string field as null. ArtifactCardInfoJson keeps a list of these as its
 * related decks.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class ArtifactRelatedDecks {
    private int id;
    private int created;
    private int visible;
    private int pageview;
    private String name;
    private String imgs;
    private String rank;
    private String tags;
    private String player;
    private String remark;
    private String setName;
    private String deckImg;
    private String statistic;
    /**
     * Named clazz because class is reserved in Java; it is read and written through getClazz and
     * setClazz.
     */
    private int clazz;
    private int sequence;
    private int copyId;
    /**
     * setId is a field, separate from id. Its accessors are getSetId and setSetId, not the setter
     * of id.
     */
    private int setId;
    private int total;
    /**
     * black, blue, green and red are four separate int counts, each with its own getter and
     * setter.
     */
    private int black;
    private int blue;
    private int green;
    private int red;
    private int user;
    private String format;
    private String code;

    public int getBlack() {
        return black;
    }

    public int getBlue() {
        return blue;
    }

    public int getClazz() {
        return clazz;
    }

    public String getCode() {
        return code;
    }

    public int getCopyId() {
        return copyId;
    }

    public int getCreated() {
        return created;
    }

    public String getDeckImg() {
        return deckImg;
    }

    public String getFormat() {
        return format;
    }

    public int getGreen() {
        return green;
    }

    public int getId() {
        return id;
    }

    public String getImgs() {
        return imgs;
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

    public String getRank() {
        return rank;
    }

    public int getRed() {
        return red;
    }

    public String getRemark() {
        return remark;
    }

    public int getSequence() {
        return sequence;
    }

    /**
     * Returns the setId field, not id; getId returns the deck's own id.
     */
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

    public int getTotal() {
        return total;
    }

    public int getUser() {
        return user;
    }

    public int getVisible() {
        return visible;
    }

    public void setBlack(int black) {
        this.black = black;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public void setClazz(int clazz) {
        this.clazz = clazz;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCopyId(int copyId) {
        this.copyId = copyId;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setDeckImg(String deckImg) {
        this.deckImg = deckImg;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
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

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Writes the setId field, while setId(int) writes id. The two names are easy to mix up.
     */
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

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
