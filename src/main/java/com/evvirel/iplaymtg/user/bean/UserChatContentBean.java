/*
 * Holds one chat message: sender id and avatar, content text, message id and type, creation time,
 * a success flag and an extra id named oldId. Getters and setters only store and return values,
 * and toString prints every field.
 */
package com.evvirel.iplaymtg.user.bean;

public class UserChatContentBean {
    private String avatar;
    /**
     * Held as an int, whereas UserDynamicListBean and UserFeeWithdrawInfoBean keep created_at as a
     * long.
     */
    private int created_at;
    private String msg_content;
    private int msg_id;
    private int msg_type;
    /**
     * oldId is stored and printed, but no other method in this class reads it.
     */
    private int oldId;
    private boolean success;
    private int user_id;

    public String getAvatar() {
        return avatar;
    }

    public int getCreated_at() {
        return created_at;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public int getMsg_id() {
        return msg_id;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public int getOldId() {
        return oldId;
    }

    public int getUser_id() {
        return user_id;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setOldId(int oldId) {
        this.oldId = oldId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // Fields print in a different order than they are declared, starting with user_id. Strings
        // are wrapped in single quotes, so a null avatar prints as avatar='null'.
        return "UserChatContentBean{" +
                "user_id=" + user_id +
                ", avatar='" + avatar + '\'' +
                ", msg_content='" + msg_content + '\'' +
                ", msg_id=" + msg_id +
                ", msg_type=" + msg_type +
                ", created_at=" + created_at +
                ", success=" + success +
                ", oldId=" + oldId +
                '}';
    }
}
