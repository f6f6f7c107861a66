/*
 * Wraps a single ShopOrderBean under the key data; it is null until set and is stored and returned
 * by reference.
 */
package com.evvirel.iplaymtg.newchat.bean;

public class ShopOrderDataBean {

    private ShopOrderBean data;

    public ShopOrderBean getData() {
        return data;
    }

    public void setData(ShopOrderBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ShopOrderDataBean{" +
                "data=" + data +
                '}';
    }
}
