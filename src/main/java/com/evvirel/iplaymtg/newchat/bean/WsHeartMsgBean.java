package com.evvirel.iplaymtg.newchat.bean;

/**
 * The heartbeat frame of the support websocket (event_id 1999).
 */
public class WsHeartMsgBean {
    private int event_id;

    public int getEvent_id() {
        return event_id;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

}
