/*
 * Holds a cart response split into several ShopCartListBean lists (activation codes, entity goods,
 * other virtual goods, a general list and an invisible list), plus a per-key purchase map, the
 * full_mail amount, a message and a success flag. Nothing here keeps the lists disjoint or in
 * step; each is stored exactly as given.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.util.List;
import java.util.Map;

public class ShopCarDatasJsonBean {
    private List<ShopCartListBean> activationCode;
    private List<ShopCartListBean> entity;//实体商品
    private List<ShopCartListBean> virtual;//其他虚拟商品
    private List<ShopCartListBean> list;
    private List<ShopCartListBean> invisible;
    /**
     * Values are boxed Integers, so looking up an absent key returns null, and unboxing that into
     * an int throws NullPointerException.
     */
    private Map<String, Integer>    canBuy;       // 能不能购买购物车的商品
    /**
     * An int, so a fractional threshold cannot be held here even though item prices elsewhere are
     * doubles.
     */
    private int full_mail;//包邮金额
    private String msg;// 说明
    /**
     * Starts false until setSuccess(true) is called.
     */
    private boolean success;// 数据是返回成功吗

    public List<ShopCartListBean> getActivationCode() {
        return activationCode;
    }

    public Map<String, Integer> getCanBuy() {
        return canBuy;
    }

    public List<ShopCartListBean> getEntity() {
        return entity;
    }

    public int getFull_mail() {
        return full_mail;
    }

    public List<ShopCartListBean> getInvisible() {
        return invisible;
    }

    public List<ShopCartListBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public List<ShopCartListBean> getVirtual() {
        return virtual;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setActivationCode(List<ShopCartListBean> activationCode) {
        this.activationCode = activationCode;
    }

    public void setCanBuy(Map<String, Integer> canBuy) {
        this.canBuy = canBuy;
    }

    public void setEntity(List<ShopCartListBean> entity) {
        this.entity = entity;
    }

    public void setFull_mail(int full_mail) {
        this.full_mail = full_mail;
    }

    public void setInvisible(List<ShopCartListBean> invisible) {
        this.invisible = invisible;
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

    public void setVirtual(List<ShopCartListBean> virtual) {
        this.virtual = virtual;
    }
}
