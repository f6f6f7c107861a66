/*
 * An envelope that pairs an event_id with an UpMsgBean payload; it has no toString override, so
 * printing it gives Object's default form.
 */
package com.evvirel.iplaymtg.newchat.bean;

public class WsUpDataMsgBean {
    private int event_id;
    private UpMsgBean data;

    public UpMsgBean getData() {
        return data;
    }

    public int getEvent_id() {
        return event_id;
    }

    public void setData(UpMsgBean data) {
        this.data = data;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }
}
