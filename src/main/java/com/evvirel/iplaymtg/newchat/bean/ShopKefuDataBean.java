/*
 * Wraps a single ShopKefuListBean under the key data; it is null until set and is stored and
 * returned by reference.
 */
package com.evvirel.iplaymtg.newchat.bean;

public class ShopKefuDataBean {

    private ShopKefuListBean data;

    public ShopKefuListBean getData() {
        return data;
    }

    public void setData(ShopKefuListBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ShopKefuDataBean{" +
                "data=" + data +
                '}';
    }
}
