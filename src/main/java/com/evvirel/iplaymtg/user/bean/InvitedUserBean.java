/*
 * Stores one invite record: an int id, two separate user ids (userId and inviteUserId), a user
 * name and head string, a code id, a long created value and an int fire value, each behind a plain
 * getter and setter.
 */
package com.evvirel.iplaymtg.user.bean;

public class InvitedUserBean {

    private String codeId;
    /**
     * created is a long here, unlike the int created fields in FireRecordBean and GTAdBean, so it
     * can hold larger values.
     */
    private long created;
    private int fire;
    private int id;
    /**
     * inviteUserId and userId are independent fields; setting one never changes the other, so each
     * must be read through its own accessor.
     */
    private int inviteUserId;
    private String userHead;
    private int userId;
    private String userName;

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getFire() {
        return fire;
    }

    public void setFire(int fire) {
        this.fire = fire;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInviteUserId() {
        return inviteUserId;
    }

    public void setInviteUserId(int inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
