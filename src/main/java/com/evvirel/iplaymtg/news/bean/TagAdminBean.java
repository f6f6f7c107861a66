/*
 * Describes one admin user of a tag: id, name, head image, credits and a badge string. TagInfoBean
 * and SubTagInfoBean both keep lists of these.
 */
package com.evvirel.iplaymtg.news.bean;

public class TagAdminBean {
    /**
     * Held as raw JSON text and not parsed here, so callers decode it if they need badge objects.
     */
    private String badge_json;
    private int credits;
    private String head;
    private int user_id;
    private String username;

    public String getBadge_json() {
        return badge_json;
    }

    public int getCredits() {
        return credits;
    }

    public String getHead() {
        return head;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setBadge_json(String badge_json) {
        this.badge_json = badge_json;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
