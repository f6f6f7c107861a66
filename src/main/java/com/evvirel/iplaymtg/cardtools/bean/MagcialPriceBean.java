package com.evvirel.iplaymtg.cardtools.bean;

/**
 * One row of the magic price ranking (rankList). rarity and seriesAbbr come from CardBean. A cid
 * of -1 marks a row that opens no card detail.
 */
public class MagcialPriceBean extends CardBean {

    private int cid;
    private String cname;
    private String ename;
    private double price;
    private double priceChange;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPriceChange() {
        return priceChange;
    }

    public void setPriceChange(double priceChange) {
        this.priceChange = priceChange;
    }
}
