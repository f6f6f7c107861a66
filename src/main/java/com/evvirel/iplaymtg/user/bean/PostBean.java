/*
 * Models a post with ids for the post, thread and author, floor and like counts, text in several
 * forms, and client details. Most fields are public and also have accessors, so code may use
 * either route and both reach the same field. Only atUsers is private and has to go through
 * getAtUsers and setAtUsers.
 */
package com.evvirel.iplaymtg.user.bean;

public class PostBean {

    public String client;
    public String client_name;
    public String remark;
    public String remark_str;
    public String quote_str;
    private String atUsers;
    public String content;
    public String simpleContent;
    /**
     * Defaults to -1 rather than 0, so a new PostBean whose id was never set reads -1.
     */
    public int id = -1;
    public int floor;
    public int likes;
    public int tid;
    public int visible;
    public int clazz;
    public int user;

    public int getReported() {
        return reported;
    }

    public void setReported(int reported) {
        this.reported = reported;
    }

    /**
     * These start at 0 explicitly, which is also Java's int default; created and updated are ints,
     * so they cannot hold any value above 2147483647.
     */
    public int reported = 0;
    public int created = 0;
    public int updated = 0;
    /**
     * uid and user are separate int fields with their own accessors; setting one leaves the other
     * unchanged.
     */
    public int uid;
    public int typee;

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * Defaults to false; isLiked and setLiked read and write this same public field.
     */
    public boolean liked = false;
    public int reply;
    /**
     * username is null until set, and neither its setter nor its getter trims or checks the value.
     */
    public String username;


    public String getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(String atUsers) {
        this.atUsers = atUsers;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getUpdated() {
        return updated;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getTypee() {
        return typee;
    }

    public void setTypee(int typee) {
        this.typee = typee;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * simpleContent is stored apart from content, and neither setter derives one from the other,
     * so both must be set if both are read.
     */
    public String getSimpleContent() {
        return simpleContent;
    }

    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public String getUsername() {
        return username;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getClazz() {
        return clazz;
    }

    public void setClazz(int clazz) {
        this.clazz = clazz;
    }

    public String getRemark_str() {
        return remark_str;
    }

    public void setRemark_str(String remark_str) {
        this.remark_str = remark_str;
    }

    public String getQuote_str() {
        return quote_str;
    }

    public void setQuote_str(String quote_str) {
        this.quote_str = quote_str;
    }
}
