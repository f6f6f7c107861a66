/*
 * Wraps a single ShopConfigInfoBean in the data field; toString nests that bean's own toString, or
 * prints null when no bean was set.
 */
package com.evvirel.iplaymtg.newshop.bean;

public class ShopConfigBean {

    private ShopConfigInfoBean data;

    public ShopConfigInfoBean getData() {
        return data;
    }

    public void setData(ShopConfigInfoBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ShopConfigBean{" +
                "data=" + data +
                '}';
    }
}
