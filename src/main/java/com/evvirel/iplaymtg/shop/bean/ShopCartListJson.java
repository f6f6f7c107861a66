/*
 * Wraps one cart-list response: a success flag, a message, the list of cart rows and a map of
 * integer counts keyed by string.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.util.List;
import java.util.Map;

public class ShopCartListJson {

    private boolean success;
    /**
     * Values are boxed Integers: Map.get on an absent key returns null, and unboxing that null to
     * an int throws.
     */
    private Map<String, Integer> canBuy;
    private List<ShopCartListBean> list;
    private String msg;

    public Map<String, Integer> getCanBuy() {
        return canBuy;
    }

    public List<ShopCartListBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCanBuy(Map<String, Integer> canBuy) {
        this.canBuy = canBuy;
    }

    public void setList(List<ShopCartListBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
