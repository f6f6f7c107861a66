/*
 * Wraps a list of ShopNoticeChannelBean under the key data; the list is null until set and is
 * stored and returned by reference, so changes made through either side are shared.
 */
package com.evvirel.iplaymtg.newchat.bean;

import java.util.List;

public class ShopNoticeChannelListBean {

    private List<ShopNoticeChannelBean> data;

    public List<ShopNoticeChannelBean> getData() {
        return data;
    }

    public void setData(List<ShopNoticeChannelBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ShopNoticeChannelListBean{" +
                "data=" + data +
                '}';
    }
}
