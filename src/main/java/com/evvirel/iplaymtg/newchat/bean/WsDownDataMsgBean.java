/*
 * An envelope that pairs an event_id with a DownMsgBean payload, the same shape as the other Ws
 * beans; data is null and event_id is 0 until set.
 */
package com.evvirel.iplaymtg.newchat.bean;

public class WsDownDataMsgBean {
    private int event_id;
    private DownMsgBean data;

    public DownMsgBean getData() {
        return data;
    }

    public int getEvent_id() {
        return event_id;
    }

    public void setData(DownMsgBean data) {
        this.data = data;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    @Override
    public String toString() {
        return "WsDownDataMsgBean{" +
                "event_id=" + event_id +
                ", data=" + data +
                '}';
    }
}
