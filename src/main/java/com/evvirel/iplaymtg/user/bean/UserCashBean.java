/*
 * Holds one record of the list in UserCashData: an int type code and amount, plus the title,
 * account, creation time, order id and payment status kept as strings. It implements Serializable,
 * so its seven fields can pass through Java serialization without a Parcelable implementation.
 * Every field is set only through its setter and has no default beyond Java's null or 0.
 */
package com.evvirel.iplaymtg.user.bean;

import java.io.Serializable;

public class UserCashBean implements Serializable {

    private int consume_type;
    private int score_number;
    private String event_title;
    private String alipay_account;
    private String created_at;
    private String order_id;
    private String pay_status;

    public int getConsume_type() {
        return consume_type;
    }

    public void setConsume_type(int consume_type) {
        this.consume_type = consume_type;
    }

    public int getScore_number() {
        return score_number;
    }

    public void setScore_number(int score_number) {
        this.score_number = score_number;
    }

    public String getEvent_title() {
        return event_title;
    }

    public void setEvent_title(String event_title) {
        this.event_title = event_title;
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    /**
     * The printed order differs from the declaration order: pay_status comes before created_at and
     * order_id. String fields are quoted, so a null prints as 'null'.
     */
    @Override
    public String toString() {
        return "UserCashBean{" +
                "consume_type=" + consume_type +
                ", score_number=" + score_number +
                ", event_title='" + event_title + '\'' +
                ", alipay_account='" + alipay_account + '\'' +
                ", pay_status='" + pay_status + '\'' +
                ", created_at='" + created_at + '\'' +
                ", order_id='" + order_id + '\'' +
                '}';
    }
}
