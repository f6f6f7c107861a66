/*
 * Holds one record of identity and contact strings, an account string named alipay_account, an
 * order id, three int status codes, three int amounts, a remark, a long creation time and two ids.
 * Each member only stores or returns its field, and toString prints them all.
 */
package com.evvirel.iplaymtg.user.bean;

public class UserFeeWithdrawInfoBean {

    private String identity_card;
    /**
     * pay_status, transfer_status and review_status are bare ints. No constants or allowed values
     * are defined here, so each status is whatever its setter was given.
     */
    private int pay_status;
    private int transfer_status;
    /**
     * transfer_info is free text stored as given, separate from transfer_status.
     */
    private String transfer_info;
    private String order_id;
    private int pay_amount;
    private String real_name;
    private int tax_amount;
    private String phone_number;
    private int user_id;
    /**
     * amount, tax_amount and pay_amount are independent ints. Nothing here derives pay_amount from
     * the other two or checks that the three agree, and their unit is not stated in this class.
     */
    private int amount;
    /**
     * A long, unlike the int created_at of UserChatContentBean, so values beyond the int range
     * fit.
     */
    private long created_at;
    private String alipay_account;
    private String remark;
    private int review_status;
    /**
     * id and user_id are separate ints, both 0 until set.
     */
    private int id;

    public String getAlipay_account() {
        return alipay_account;
    }

    public int getAmount() {
        return amount;
    }

    public long getCreated_at() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public String getIdentity_card() {
        return identity_card;
    }

    public String getOrder_id() {
        return order_id;
    }

    public int getPay_amount() {
        return pay_amount;
    }

    public int getPay_status() {
        return pay_status;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getRemark() {
        return remark;
    }

    public int getReview_status() {
        return review_status;
    }

    public int getTax_amount() {
        return tax_amount;
    }

    public String getTransfer_info() {
        return transfer_info;
    }

    public int getTransfer_status() {
        return transfer_status;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdentity_card(String identity_card) {
        this.identity_card = identity_card;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPay_amount(int pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReview_status(int review_status) {
        this.review_status = review_status;
    }

    public void setTax_amount(int tax_amount) {
        this.tax_amount = tax_amount;
    }

    public void setTransfer_info(String transfer_info) {
        this.transfer_info = transfer_info;
    }

    public void setTransfer_status(int transfer_status) {
        this.transfer_status = transfer_status;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Starts with id and user_id, then follows neither declaration order nor getter order.
     * identity_card, phone_number, real_name and alipay_account appear in full, so any log of this
     * string holds them unmasked.
     */
    @Override
    public String toString() {
        return "UserFeeWithdrawInfoBean{" +
                "id=" + id +
                ", user_id=" + user_id +
                ", order_id='" + order_id + '\'' +
                ", real_name='" + real_name + '\'' +
                ", identity_card='" + identity_card + '\'' +
                ", phone_number='" + phone_number + '\'' +
                ", alipay_account='" + alipay_account + '\'' +
                ", review_status=" + review_status +
                ", transfer_status=" + transfer_status +
                ", transfer_info='" + transfer_info + '\'' +
                ", pay_status=" + pay_status +
                ", amount=" + amount +
                ", tax_amount=" + tax_amount +
                ", pay_amount=" + pay_amount +
                ", remark='" + remark + '\'' +
                ", created_at=" + created_at +
                '}';
    }
}
