/*
 * Adds the notice list to BaseBean's result fields; getList returns the stored list itself, which
 * is null until set.
 */
package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

import com.evvirel.iplaymtg.common.bean.BaseBean;
import java.util.List;

/**
 * A page of notices.
 */
public class NotifyJsonBean extends BaseBean {
    private List<NotifyDataBean> list;

    public List<NotifyDataBean> getList() {
        return list;
    }

    public void setList(List<NotifyDataBean> list) {
        this.list = list;
    }

}
