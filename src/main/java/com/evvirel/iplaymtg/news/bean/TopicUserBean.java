/*
 * Describes one user in the topic member and admin lists by name, head, credits, id and follow
 * state.
 */
package com.evvirel.iplaymtg.news.bean;

public class TopicUserBean {
    /**
     * Kept as a raw string; nothing in this class parses it.
     */
    private String badge_json;
    private int credits;
    private String head;
    /**
     * Follow state is an int, not a boolean; no range is checked, and an unset value reads 0.
     */
    private int is_followed;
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

    public int getIs_followed() {
        return is_followed;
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

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
