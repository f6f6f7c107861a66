/*
 * Carries one cart line: item id, amount, cart id and fire needed.
 */
package com.evvirel.iplaymtg.shop.bean;

public class ShopCart {
    /**
     * Fields are public as well as having getters and setters, so any code can change them without
     * going through the setters.
     */
    public int amount;// 数量
    public int cartId;// 购物车id
    public int fire;// 需要火
    public String subItem;// 商品id

    /**
     * Argument order is subItem, amount, cartId, fire; swapping the three ints still compiles.
     */
    public ShopCart(String subItem, int amount, int cartId, int fire) {
        super();
        this.subItem = subItem;
        this.amount = amount;
        this.cartId = cartId;
        this.fire = fire;
    }

    public int getAmount() {
        return amount;
    }

    public int getCartId() {
        return cartId;
    }

    public int getFire() {
        return fire;
    }

    public String getSubItem() {
        return subItem;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

    public void setFire(int fire) {
        this.fire = fire;
    }

    public void setSubItem(String subItem) {
        this.subItem = subItem;
    }

}
