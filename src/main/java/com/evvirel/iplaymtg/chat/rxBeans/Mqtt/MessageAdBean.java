/*
 * Plain holder with a getter and setter for each field; nothing checks them, so a row reading img
 * or url must handle null, the value they keep until set.
 */
package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

/**
 * An ad row of the message centre.
 */
public class MessageAdBean {
    private int id;
    private String title;
    private String img;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
