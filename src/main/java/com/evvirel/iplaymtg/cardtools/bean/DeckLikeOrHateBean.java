package com.evvirel.iplaymtg.cardtools.bean;

/**
 * Reply to liking or disliking a deck; type tells which.
 */
public class DeckLikeOrHateBean {
    private boolean success;
    private String msg;
    private int type;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }
}
