/*
 * Holds a message response: chat and top chat lists of ChatsBean, a SysMsgBean list, ad and menu
 * lists, a notice, a message string and a success flag. Only notice lacks a setter, and NoticeBean
 * has getters alone, so outside these classes the notice can only be filled by reflection.
 */
package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

import com.evvirel.iplaymtg.chat.beans.MenuBean;
import com.evvirel.iplaymtg.chat.beans.SysMsgBean;

import java.util.ArrayList;
import java.util.List;

public class MessageJsonBean {
    private ArrayList<ChatsBean> chatList;
    private ArrayList<SysMsgBean> list;
    private String msg;
    private boolean success;
    private ArrayList<ChatsBean> topChatList;
    /**
     * ad and menu are declared as List while the three other lists are ArrayList, so setAd and
     * setMenu accept any List implementation.
     */
    private List<MessageAdBean> ad;
    private List<MenuBean> menu;
    /**
     * Starts null and has no setter, so getNotice returns null unless the field was filled
     * reflectively.
     */
    private NoticeBean notice;

    public List<MessageAdBean> getAd() {
        return ad;
    }

    public ArrayList<ChatsBean> getChatList() {
        return chatList;
    }

    public ArrayList<SysMsgBean> getList() {
        return list;
    }

    public List<MenuBean> getMenu() {
        return menu;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ChatsBean> getTopChatList() {
        return topChatList;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAd(List<MessageAdBean> ad) {
        this.ad = ad;
    }

    public void setChatList(ArrayList<ChatsBean> chatList) {
        this.chatList = chatList;
    }

    public void setList(ArrayList<SysMsgBean> list) {
        this.list = list;
    }

    public void setMenu(List<MenuBean> menu) {
        this.menu = menu;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTopChatList(ArrayList<ChatsBean> topChatList) {
        this.topChatList = topChatList;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    /**
     * The start notice: id orders the notices, type and sourceId name what it opens.
     */
    public static class NoticeBean {
        /**
         * These fields have no setters and no constructor sets them, so unfilled ones keep 0 or
         * null.
         */
        private int id;
        private int sourceId;
        private String type;
        private String title;
        private String description;

        public int getId() {
            return id;
        }

        public int getSourceId() {
            return sourceId;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
