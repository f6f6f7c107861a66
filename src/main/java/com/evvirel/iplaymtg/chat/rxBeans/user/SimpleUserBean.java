/*
 * Plain holder with a getter and setter for each field and no checks; badge stays raw text that
 * nothing here parses, and every string stays null until set.
 */
package com.evvirel.iplaymtg.chat.rxBeans.user;

/**
 * The author of a reply notice. badge is the JSON of a BadgeUrlJson.
 */
public class SimpleUserBean {
    private int id;
    private String username;
    private String head;
    private String badge;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

}
