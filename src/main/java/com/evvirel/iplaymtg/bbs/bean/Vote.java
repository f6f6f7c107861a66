/*
 * One vote option: its content text, faction, id, vote count num, post_id, user_number and an int
 * created, each with a plain getter and setter.
 */
package com.evvirel.iplaymtg.bbs.bean;

public class Vote {
    private String content;
    private int created;
    private int faction;
    private int id;
    private int num = 0;
    private int post_id;
    private int user_number;

    /**
     * Fills only content and faction. id, post_id, created, user_number and num stay 0, so such a
     * Vote has no id until setId runs.
     */
    public Vote(String content, int faction) {
        this.content = content;
        this.faction = faction;
    }
    /**
     * Leaves content null and every int field at 0.
     */
    public Vote(){}

    public String getContent() {
        return content;
    }

    public int getCreated() {
        return created;
    }

    public int getFaction() {
        return faction;
    }

    public int getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    public int getPost_id() {
        return post_id;
    }

    public int getUser_number() {
        return user_number;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setFaction(int faction) {
        this.faction = faction;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public void setUser_number(int user_number) {
        this.user_number = user_number;
    }
}
