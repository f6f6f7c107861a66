/*
 * Holds one purchase record, an int buy_time, int days, a good_name string and a double price,
 * with plain accessors; buy_time cannot exceed Integer.MAX_VALUE.
 */
package com.evvirel.iplaymtg.common.bean;

public class VipPayHistoryBean {
    private int buy_time;
    private int days;
    private String good_name;
    private double price;

    public int getBuy_time() {
        return buy_time;
    }

    public void setBuy_time(int buy_time) {
        this.buy_time = buy_time;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
