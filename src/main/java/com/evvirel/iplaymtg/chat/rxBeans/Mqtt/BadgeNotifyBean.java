/*
 * Plain holder with a getter and setter for each field and no checks: unset strings stay null and
 * created stays 0, which readers must allow for.
 */
package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

/**
 * An im_notify_badge notice: a badge was awarded.
 */
public class BadgeNotifyBean {
    private String content;
    private String badge;
    private int created;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

}
