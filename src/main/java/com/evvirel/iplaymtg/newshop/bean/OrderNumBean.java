/*
 * Holds four integer counts named like four of OrderBean's string fields, without its all and
 * completed entries, through plain accessors and a toString.
 */
package com.evvirel.iplaymtg.newshop.bean;

public class OrderNumBean {

    /**
     * Because these are primitive ints, an unset count reads as 0 and can never be null, so a
     * caller cannot tell an absent count from a real zero.
     */
    private int wait_deliver;
    private int wait_receive;
    private int pending_paid;
    private int after_sales;

    public int getAfter_sales() {
        return after_sales;
    }

    public int getPending_paid() {
        return pending_paid;
    }

    public int getWait_deliver() {
        return wait_deliver;
    }

    public int getWait_receive() {
        return wait_receive;
    }

    public void setAfter_sales(int after_sales) {
        this.after_sales = after_sales;
    }

    public void setPending_paid(int pending_paid) {
        this.pending_paid = pending_paid;
    }

    public void setWait_deliver(int wait_deliver) {
        this.wait_deliver = wait_deliver;
    }

    public void setWait_receive(int wait_receive) {
        this.wait_receive = wait_receive;
    }

    @Override
    public String toString() {
        // Prints the counts bare, without the quotes OrderBean puts around its values.
        return "OrderNumBean{" +
                "wait_deliver=" + wait_deliver +
                ", wait_receive=" + wait_receive +
                ", pending_paid=" + pending_paid +
                ", after_sales=" + after_sales +
                '}';
    }
}
