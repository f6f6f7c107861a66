/*
 * Wraps a list of ShopHistoryChatBean under the single key data; the list is null until set and is
 * stored and returned by reference, not copied.
 */
package com.evvirel.iplaymtg.newchat.bean;

import java.util.List;

public class ShopHistoryChatListBean {
    private List<ShopHistoryChatBean> data;

    public List<ShopHistoryChatBean> getData() {
        return data;
    }

    public void setData(List<ShopHistoryChatBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ShopHistoryChatListBean{" +
                "data=" + data +
                '}';
    }
}
