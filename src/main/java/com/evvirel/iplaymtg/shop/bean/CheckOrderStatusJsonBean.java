package com.evvirel.iplaymtg.shop.bean;

/**
 * Reply to an order status check.
 */
public class CheckOrderStatusJsonBean {
    private boolean success;
    private String msg;
    private int status;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }
}
