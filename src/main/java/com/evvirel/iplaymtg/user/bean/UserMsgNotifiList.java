/*
 * Adds the notice list as data to whatever BaseBean holds; data stays null when the response omits
 * it.
 */
package com.evvirel.iplaymtg.user.bean;

import com.evvirel.iplaymtg.common.bean.BaseBean;
import java.util.List;

/**
 * A page of system notices.
 */
public class UserMsgNotifiList extends BaseBean {
    private List<UserMsgNotifiBean> data;

    public List<UserMsgNotifiBean> getData() {
        return data;
    }

    public void setData(List<UserMsgNotifiBean> data) {
        this.data = data;
    }

}
