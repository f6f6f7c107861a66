/*
 * Wraps a single ShopOrderListBean under the key data; it is null until set and is stored and
 * returned by reference.
 */
package com.evvirel.iplaymtg.newchat.bean;

public class ShopOrderListDataBean {

    private ShopOrderListBean data;

    public ShopOrderListBean getData() {
        return data;
    }

    public void setData(ShopOrderListBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ShopOrderDataBean{" +
                "data=" + data +
                '}';
    }
}
