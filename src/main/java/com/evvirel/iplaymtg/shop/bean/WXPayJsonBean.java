package com.evvirel.iplaymtg.shop.bean;

/**
 * Reply to a WeChat pay order.
 */
public class WXPayJsonBean {
    private boolean success;
    private String msg;
    private WXPayParams params;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public WXPayParams getParams() {
        return params;
    }
}
