/*
 * Holds one price record for a card id: a date string, a record id and min, mid and max prices
 * kept as floats, read and written through plain accessors.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class LastPriceBean {
    private int cid;
    private String date;
    private int id;
    private float maxPrice;
    private float midPrice;
    private float minPrice;

    public int getCid() {
        return cid;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    /**
     * The float field widens to double on return, so callers get the float's exact value; 1.1f,
     * for example, reads back as 1.100000023841858.
     */
    public double getMidPrice() {
        return midPrice;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMidPrice(float midPrice) {
        this.midPrice = midPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }
}
