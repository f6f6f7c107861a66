/*
 * Wraps a list of UserChatContentBean under data; toString shows the list's own text, or data=null
 * before any list is set.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class UserChatContentList {
    private List<UserChatContentBean> data;

    public List<UserChatContentBean> getData() {
        return data;
    }

    public void setData(List<UserChatContentBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UserChatContentList{" +
                "data=" + data +
                '}';
    }
}
