/*
 * Holds one row of a shopping cart list: a cart entry, the ShopContent item it points to, and the
 * row's own copies of title, price, icon, stock and visibility values, plus a selection flag. Each
 * accessor reads or writes its field directly, with no checks and no derived values.
 */
package com.evvirel.iplaymtg.shop.bean;

public class ShopCartListBean extends TypeBaseBean {

    /**
     * The field name starts with an upper-case letter, so setCanbuy can assign it without "this."
     * because the parameter name differs in case.
     */
    private int Canbuy;
    private ShopCartBean cart;

    private ShopContent item;
    private String itemTitle;
    private int maxCanBuy;
    /**
     * This price is a double, while ShopContent keeps its price as a float; the two are stored
     * apart and nothing here compares or syncs them.
     */
    private double price;
    private String icon;
    private SubItemSnapshotBean subItem;
    private String subItemTitle;
    /**
     * Starts false and changes only through setChildSelected.
     */
    private boolean childSelected = false;
    /**
     * setFire, setRest and setVisible change only this row; the matching values inside item stay
     * as they were.
     */
    private int fire;
    private int visible;
    private int rest;

    public int getCanbuy() {
        return Canbuy;
    }

    public ShopCartBean getCart() {
        return cart;
    }

    public int getFire() {
        return fire;
    }

    public String getIcon() {
        return icon;
    }

    public ShopContent getItem() {
        return item;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public int getMaxCanBuy() {
        return maxCanBuy;
    }

    public double getPrice() {
        return price;
    }

    public int getRest() {
        return rest;
    }

    public SubItemSnapshotBean getSubItem() {
        return subItem;
    }

    public String getSubItemTitle() {
        return subItemTitle;
    }

    public int getVisible() {
        return visible;
    }

    public boolean isChildSelected() {
        return childSelected;
    }

    public void setCanbuy(int canbuy) {
        Canbuy = canbuy;
    }

    public void setCart(ShopCartBean cart) {
        this.cart = cart;
    }

    public void setChildSelected(boolean childSelected) {
        this.childSelected = childSelected;
    }

    public void setFire(int fire) {
        this.fire = fire;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setItem(ShopContent item) {
        this.item = item;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setMaxCanBuy(int maxCanBuy) {
        this.maxCanBuy = maxCanBuy;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRest(int rest) {
        this.rest = rest;
    }

    public void setSubItem(SubItemSnapshotBean subItem) {
        this.subItem = subItem;
    }

    public void setSubItemTitle(String subItemTitle) {
        this.subItemTitle = subItemTitle;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

}
