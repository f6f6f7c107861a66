/*
 * Pairs a friend UserBean with a ChatBean and prints both through toString.
 */
package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

import com.evvirel.iplaymtg.user.bean.UserBean;

import org.jetbrains.annotations.NotNull;

public class ChatsBean {
    private UserBean friend;
    private ChatBean im_chat;

    public UserBean getFriend() {
        return friend;
    }

    public ChatBean getIm_chat() {
        return im_chat;
    }

    public void setFriend(UserBean friend) {
        this.friend = friend;
    }

    public void setIm_chat(ChatBean im_chat) {
        this.im_chat = im_chat;
    }

    /**
     * Concatenation calls each part's toString, so im_chat prints in ChatBean's full form; a null
     * part prints as null rather than throwing.
     */
    @NotNull
    @Override
    public String toString() {
        return "ChatsBean{" +
                "friend=" + friend +
                ", im_chat=" + im_chat +
                '}';
    }
}
