package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

import com.evvirel.iplaymtg.common.bean.BaseBean;

/**
 * Answer to deleting a conversation: the id of the deleted chat.
 */
public class ChatDeleteJsonBean extends BaseBean {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
