/*
 * Stores one record of a FIRE change: a title, the amount changed, the amounts before and after,
 * and the user, resource and type it relates to, each behind a plain getter and setter.
 */
package com.evvirel.iplaymtg.user.bean;

public class FireRecordBean {
    private String title;//FIRE变更描述
    /**
     * resId is held as a String, unlike the int id and user fields, so it can carry values that
     * are not numbers.
     */
    private String resId;
    private String type;
    private int fire;//本次操作变化FIRE量
    private int id;
    private int user;
    private String username;
    /**
     * created is an int, so it can hold values only up to 2147483647.
     */
    private int created;
    /**
     * fireBefore, fire and fireAfter are stored independently; nothing in this class checks any
     * relation between them.
     */
    private int fireBefore;
    private int fireAfter;

    public String getTitle() {
        return title;
    }

    public String getResId() {
        return resId;
    }

    public String getType() {
        return type;
    }

    public int getFire() {
        return fire;
    }

    public int getId() {
        return id;
    }

    public int getUser() {
        return user;
    }

    public String getUsername() {
        return username;
    }

    public int getCreated() {
        return created;
    }

    public int getFireBefore() {
        return fireBefore;
    }

    public int getFireAfter() {
        return fireAfter;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFire(int fire) {
        this.fire = fire;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setFireBefore(int fireBefore) {
        this.fireBefore = fireBefore;
    }

    public void setFireAfter(int fireAfter) {
        this.fireAfter = fireAfter;
    }
}
