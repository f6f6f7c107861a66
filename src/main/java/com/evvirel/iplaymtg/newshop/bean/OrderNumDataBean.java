package com.evvirel.iplaymtg.newshop.bean;

/**
 * Answer to the shop's order count request; data holds the count per order state.
 */
public class OrderNumDataBean {

    private boolean success;
    private OrderNumBean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public OrderNumBean getData() {
        return data;
    }

    public void setData(OrderNumBean data) {
        this.data = data;
    }
}
