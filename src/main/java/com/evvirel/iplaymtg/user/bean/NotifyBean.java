/*
 * Holds three strings (a data id, a message type and content) with plain setters and getters; each
 * is null until set, and no value is checked or parsed.
 */
package com.evvirel.iplaymtg.user.bean;

public class NotifyBean {

    private String dataId;
    private String msgType;
    private String content;

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDataId() {
        return dataId;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }
}
