/*
 * Describes a message sent up from the client: the recipient as an int, a content type code, the
 * text, a client_chat_id and optional attributes. WsUpDataMsgBean wraps it with an event_id.
 */
package com.evvirel.iplaymtg.newchat.bean;

/**
 * Has no toString override, so printing it gives Object's default class name and hash code.
 */
public class UpMsgBean {
    /**
     * An int, unlike the ChatUser to_user of DownMsgBean; it reads 0 until set.
     */
    private int to_user;
    private int content_type;
    private String content;
    private String client_chat_id;
    private ContentAttrBean content_attr;

    public String getClient_chat_id() {
        return client_chat_id;
    }

    public String getContent() {
        return content;
    }

    public ContentAttrBean getContent_attr() {
        return content_attr;
    }

    public int getContent_type() {
        return content_type;
    }

    public int getTo_user() {
        return to_user;
    }

    public void setClient_chat_id(String client_chat_id) {
        this.client_chat_id = client_chat_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_attr(ContentAttrBean content_attr) {
        this.content_attr = content_attr;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public void setTo_user(int to_user) {
        this.to_user = to_user;
    }
}
