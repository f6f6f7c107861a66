package com.evvirel.iplaymtg.chat.beans;

/**
 * Bus event: a message of this type came in, lists showing it redraw.
 */
public class MsgSimpleBean {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
