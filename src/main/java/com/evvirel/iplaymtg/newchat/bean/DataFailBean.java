/*
 * Carries a failure event's type code, a message text and the client_chat_id of the message it
 * concerns. WsDownDataFailBean wraps it together with an event_id.
 */
package com.evvirel.iplaymtg.newchat.bean;

public class DataFailBean {
    /**
     * An int, so it reads 0 until it is set.
     */
    private int event_type;
    private String event_msg;
    /**
     * Shares its name and its String type with the client_chat_id fields of UpMsgBean and
     * DownMsgBean.
     */
    private String client_chat_id;

    public String getClient_chat_id() {
        return client_chat_id;
    }

    public String getEvent_msg() {
        return event_msg;
    }

    public int getEvent_type() {
        return event_type;
    }

    public void setClient_chat_id(String client_chat_id) {
        this.client_chat_id = client_chat_id;
    }

    public void setEvent_msg(String event_msg) {
        this.event_msg = event_msg;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    @Override
    public String toString() {
        return "DataFailBean{" +
                "event_type=" + event_type +
                ", event_msg='" + event_msg + '\'' +
                ", client_chat_id='" + client_chat_id + '\'' +
                '}';
    }
}
