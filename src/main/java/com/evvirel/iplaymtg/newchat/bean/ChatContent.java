package com.evvirel.iplaymtg.newchat.bean;

/**
 * The last message of a support conversation; content_type as ChatMessageUtils.getMessageDisplayText takes it.
 */
public class ChatContent {
    private int content_type;
    private String content;

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
