/*
 * Holds one entry of GlobalBean's vip_info_json list: ints for days, id, badge, dayFire and fire,
 * a double price and a vip string, each with a plain accessor and no checks.
 */
package com.evvirel.iplaymtg.common.bean;

public class VipInfosBean {
    private int days;
    /**
     * A double, so decimal amounts such as 0.1 are stored as binary approximations, and summing or
     * formatting them can show extra rounding digits.
     */
    private double price;
    private int id;
    private String vip;
    private int badge;
    private int dayFire;
    private int fire;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public int getDayFire() {
        return dayFire;
    }

    public void setDayFire(int dayFire) {
        this.dayFire = dayFire;
    }

    public int getFire() {
        return fire;
    }

    public void setFire(int fire) {
        this.fire = fire;
    }
}
