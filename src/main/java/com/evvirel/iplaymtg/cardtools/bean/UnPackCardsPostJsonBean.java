package com.evvirel.iplaymtg.cardtools.bean;

/**
 * Reply to saving an opened pack.
 */
public class UnPackCardsPostJsonBean {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
