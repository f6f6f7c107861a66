/*
 * Adds the post notice list as data to whatever BaseBean holds; data stays null when the response
 * omits it.
 */
package com.evvirel.iplaymtg.user.bean;

import com.evvirel.iplaymtg.common.bean.BaseBean;
import java.util.List;

/**
 * A page of post notices.
 */
public class UserMsgPostList extends BaseBean {
    private List<UserMsgPostBean> data;

    public List<UserMsgPostBean> getData() {
        return data;
    }

    public void setData(List<UserMsgPostBean> data) {
        this.data = data;
    }

}
