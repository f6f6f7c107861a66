/*
 * Extends DeckBean with one deck's listing data: class and faction, format, images, latest series,
 * set id and name, skill, rank and statistic text, counters such as pageview and price, an owner
 * id and a visibility int. Each accessor stores or returns its own field with no checks. updated
 * is a long here, so it holds values beyond the int range, unlike the int updated in
 * LohDeckSetBean.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class LohDeckBean extends DeckBean{
    private int clazz;
    /**
     * clazzCount is kept as a string beside the int clazz; the class never parses it or recomputes
     * it from clazz.
     */
    private String clazzCount;
    private String faction;
    private String format;
    private String img;
    private String imgCard;
    private int latestSeries;
    private int pageview;
    /**
     * price is an int, so any fractional amount must be rounded or scaled before setPrice is
     * called.
     */
    private int price;
    private String rank;
    private int sequence;
    /**
     * setId and setName are independent fields with the setters setSetId and setSetName; changing
     * the id does not refresh the name.
     */
    private int setId;
    private String setName;
    private String skill;
    private String statistic;
    /**
     * A long holds values up to 2^63−1; 1,700,000,000,000, for example, exceeds int's maximum of
     * 2,147,483,647 but fits here.
     */
    private long updated;
    private int user;
    private int visible;

    public int getClazz() {
        return clazz;
    }

    public String getClazzCount() {
        return clazzCount;
    }

    public String getFaction() {
        return faction;
    }

    public String getFormat() {
        return format;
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

    public int getPageview() {
        return pageview;
    }

    public int getPrice() {
        return price;
    }

    public String getRank() {
        return rank;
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

    public String getSkill() {
        return skill;
    }

    public String getStatistic() {
        return statistic;
    }

    public long getUpdated() {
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

    public void setFaction(String faction) {
        this.faction = faction;
    }

    public void setFormat(String format) {
        this.format = format;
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

    public void setPageview(int pageview) {
        this.pageview = pageview;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRank(String rank) {
        this.rank = rank;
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

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public void setStatistic(String statistic) {
        this.statistic = statistic;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
