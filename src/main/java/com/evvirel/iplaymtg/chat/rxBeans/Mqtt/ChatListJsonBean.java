/*
 * Carries two lists of ChatsBean, list and tops, alongside a message string and success flag.
 */
package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

import java.util.ArrayList;

public class ChatListJsonBean {
    /**
     * Both lists start null, and the getters hand back the stored ArrayList itself, so callers
     * must handle null and any edit they make changes this bean's list.
     */
    private ArrayList<ChatsBean> list;
    private String msg;
    private ArrayList<ChatsBean> tops;
    private boolean success;

    public ArrayList<ChatsBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ChatsBean> getTops() {
        return tops;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setList(ArrayList<ChatsBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTops(ArrayList<ChatsBean> tops) {
        this.tops = tops;
    }
}
