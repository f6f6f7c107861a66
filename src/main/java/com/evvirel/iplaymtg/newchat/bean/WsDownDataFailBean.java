/*
 * An envelope that pairs an event_id with a DataFailBean payload, the same event_id plus data
 * shape used by WsDownDataMsgBean and WsUpDataMsgBean.
 */
package com.evvirel.iplaymtg.newchat.bean;

public class WsDownDataFailBean {
    private int event_id;
    private DataFailBean data;

    public DataFailBean getData() {
        return data;
    }

    public int getEvent_id() {
        return event_id;
    }

    public void setData(DataFailBean data) {
        this.data = data;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    @Override
    public String toString() {
        // The data part prints through DataFailBean.toString.
        return "WsDownDataFailBean{" +
                "event_id=" + event_id +
                ", data=" + data +
                '}';
    }
}
