/*
 * Holds price figures, namely price, lastDayPrice, lastWeekPrice, priceChange and percentage,
 * alongside cid, cname, ename, rarity, typee, sellListings and thumbnail, each as a plain field
 * with a getter and setter and no logic.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class PriceChange {

    private String cname;
    private int cid;
    private String rarity;
    private String typee;
    /**
     * Prices are doubles, so a value such as 0.1 is not held exactly and arithmetic on these
     * fields can pick up small rounding error.
     */
    private double price;
    private String ename;
    private double lastWeekPrice;
    /**
     * priceChange and percentage are stored as set and are never computed here from price,
     * lastDayPrice or lastWeekPrice, so they can disagree with those fields; for example, price
     * 12.0 and lastWeekPrice 10.0 leave priceChange at 0.0 until setPriceChange is called.
     */
    private double priceChange;
    private double percentage;
    private double lastDayPrice;
    private int sellListings;

    public double getLastDayPrice() {
        return lastDayPrice;
    }

    public void setLastDayPrice(double lastDayPrice) {
        this.lastDayPrice = lastDayPrice;
    }

    public int getSellListings() {
        return sellListings;
    }

    public void setSellListings(int sellListings) {
        this.sellListings = sellListings;
    }
    /**
     * Declared among the methods; its position does not affect behaviour.
     */
    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getRarity() {
        return rarity;
    }

    public void setRarity(String rarity) {
        this.rarity = rarity;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public double getLastWeekPrice() {
        return lastWeekPrice;
    }

    public void setLastWeekPrice(double lastWeekPrice) {
        this.lastWeekPrice = lastWeekPrice;
    }

    public double getPriceChange() {
        return priceChange;
    }

    public void setPriceChange(double priceChange) {
        this.priceChange = priceChange;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }
    public String getTypee() {
        return typee;
    }

    public void setTypee(String typee) {
        this.typee = typee;
    }

}
