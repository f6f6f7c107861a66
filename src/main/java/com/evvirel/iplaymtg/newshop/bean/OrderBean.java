/*
 * Carries six string values, one per order grouping, through plain getters and setters with no
 * validation, and prints all six in toString.
 */
package com.evvirel.iplaymtg.newshop.bean;

public class OrderBean {

    /**
     * Every field stays null until its setter runs; nothing in this class fills in defaults.
     */
    private String all;
    private String wait_deliver;
    private String wait_receive;
    private String completed;
    private String pending_paid;
    private String after_sales;

    public String getAfter_sales() {
        return after_sales;
    }

    public String getAll() {
        return all;
    }

    public String getCompleted() {
        return completed;
    }

    public String getPending_paid() {
        return pending_paid;
    }

    public String getWait_deliver() {
        return wait_deliver;
    }

    public String getWait_receive() {
        return wait_receive;
    }

    public void setAfter_sales(String after_sales) {
        this.after_sales = after_sales;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public void setCompleted(String completed) {
        this.completed = completed;
    }

    public void setPending_paid(String pending_paid) {
        this.pending_paid = pending_paid;
    }

    public void setWait_deliver(String wait_deliver) {
        this.wait_deliver = wait_deliver;
    }

    public void setWait_receive(String wait_receive) {
        this.wait_receive = wait_receive;
    }

    @Override
    public String toString() {
        // String concatenation turns any unset field into the text null inside quotes, so a
        // missing value prints as 'null' rather than as an empty string; the printed order follows
        // the field declarations, not the getter order.
        return "OrderBean{" +
                "all='" + all + '\'' +
                ", wait_deliver='" + wait_deliver + '\'' +
                ", wait_receive='" + wait_receive + '\'' +
                ", completed='" + completed + '\'' +
                ", pending_paid='" + pending_paid + '\'' +
                ", after_sales='" + after_sales + '\'' +
                '}';
    }
}
