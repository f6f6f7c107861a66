/*
 * Pairs a friend UserBean with a ChatBean, plus a message string and success flag; it carries the
 * same two parts as ChatsBean with the status fields added.
 */
package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

import com.evvirel.iplaymtg.user.bean.UserBean;

public class ChatJsonBean {
    private UserBean friend;
    private ChatBean im_chat;
    private String msg;
    /**
     * Defaults to false, so an instance never given a value reads as unsuccessful.
     */
    private boolean success;

    public UserBean getFriend() {
        return friend;
    }

    public ChatBean getIm_chat() {
        return im_chat;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setFriend(UserBean friend) {
        this.friend = friend;
    }

    public void setIm_chat(ChatBean im_chat) {
        this.im_chat = im_chat;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
