/*
 * Pack-purchase reply: a success flag and a message, with getters only.
 */
package com.evvirel.iplaymtg.act.rxBean;

/**
 * Reply to buying packs.
 */
public class BuyResultJsonBean {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
