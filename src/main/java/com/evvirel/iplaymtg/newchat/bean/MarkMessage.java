package com.evvirel.iplaymtg.newchat.bean;

/**
 * The mark a support agent set on an order; no color means not marked.
 */
public class MarkMessage {
    private String color;
    private String content;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
