/*
 * Collects in one object what confirming a cart order needs: the address and shipping-option
 * lists, each with a selected entry, the cart rows split into three lists clazz1 to clazz3, the
 * total saving, the user's fire count, a shop type, a remark and an email, plus msg and success.
 * Every field is a plain get/set pair with no checks, so null lists and selections pass through
 * unchanged. Nothing ties a selected entry to its list.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.util.List;

public class ConfirmOrderCarShopJson {


    /**
     * msg : 提交成功
     * success : true
     */

    private String msg;
    private boolean success;
    private float saveExpense;// 总优惠, 单位 元,
    private List<AddressBean> address;
    private AddressBean selectAddress; // 选择的地址, 可以为空...
    private List<ExpensesBean> expenses;
    /**
     * Kept apart from expenses; setSelectExpress does not check that the option belongs to that
     * list.
     */
    private ExpensesBean selectExpress;

    /**
     * The three lists share one element type and are set independently; nothing here merges, sorts
     * or checks them for overlap.
     */
    private List<ShopCartListBean> clazz1;
    private List<ShopCartListBean> clazz2;
    private List<ShopCartListBean> clazz3;


    /**
     * Plain int with no lower bound check; any value passed to setUserFire is stored.
     */
    private int userFire; // 用户拥有的火花

    private String type; // 商店类别

    private String remark;
    private String email;

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSaveExpense(float saveExpense) {
        this.saveExpense = saveExpense;
    }

    public List<ExpensesBean> getExpenses() {
        return expenses;
    }

    public List<ShopCartListBean> getClazz1() {
        return clazz1;
    }

    public void setClazz1(List<ShopCartListBean> clazz1) {
        this.clazz1 = clazz1;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setExpenses(List<ExpensesBean> expenses) {
        this.expenses = expenses;
    }

    public ExpensesBean getSelectExpress() {
        return selectExpress;
    }

    public void setSelectExpress(ExpensesBean selectExpress) {
        this.selectExpress = selectExpress;
    }

    /**
     * getAddresses and getAddress return the same field, and setAddresses and setAddress write it,
     * so a change through either pair shows in both.
     */
    public List<AddressBean> getAddresses() {
        return address;
    }

    public void setAddresses(List<AddressBean> addresses) {
        this.address = addresses;
    }

    public AddressBean getSelectAddress() {
        return selectAddress;
    }

    public void setSelectAddress(AddressBean selectAddress) {
        this.selectAddress = selectAddress;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public float getSaveExpense() {
        return saveExpense;
    }

    public int getUserFire() {
        return userFire;
    }

    public void setUserFire(int userFire) {
        this.userFire = userFire;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the same list as getAddresses.
     */
    public List<AddressBean> getAddress() {
        return address;
    }

    public List<ShopCartListBean> getClazz2() {
        return clazz2;
    }

    public void setClazz2(List<ShopCartListBean> clazz2) {
        this.clazz2 = clazz2;
    }

    public List<ShopCartListBean> getClazz3() {
        return clazz3;
    }

    public void setClazz3(List<ShopCartListBean> clazz3) {
        this.clazz3 = clazz3;
    }

    /**
     * Writes the same field as setAddresses; whichever setter runs last wins.
     */
    public void setAddress(List<AddressBean> address) {
        this.address = address;
    }
}
