/*
 * Describes an order shown in a chat: id, image, name, a status code, a good count, a total
 * amount, a creation time, two link strings, a can_mark value, an info_type code and a
 * MarkMessage. Ids and amounts are strings while codes and counts are ints, and no setter checks
 * its input. It appears as order_info in ContentAttrBean and as data in ShopOrderDataBean.
 */
package com.evvirel.iplaymtg.newchat.bean;

public class ShopOrderBean {
    private String order_id;
    private String img;
    private String order_name;
    private int status;
    /**
     * An int count; nothing here stops it from being 0 or negative.
     */
    private int good_number;
    /**
     * A String, so the bean keeps whatever format it is given; parse it before doing any sums.
     */
    private String total_amount;
    private int created_at;
    private String app_url_link;
    private String wechat_url_link;

    /**
     * An int, not a boolean; its values are left to callers.
     */
    private int can_mark;
    private int info_type;

    /**
     * Null until set. getMark_message returns this same object, so changes made through it affect
     * this order.
     */
    private MarkMessage mark_message;

    public String getApp_url_link() {
        return app_url_link;
    }

    public int getCan_mark() {
        return can_mark;
    }

    public int getCreated_at() {
        return created_at;
    }

    public int getGood_number() {
        return good_number;
    }

    public String getImg() {
        return img;
    }

    public int getInfo_type() {
        return info_type;
    }

    public MarkMessage getMark_message() {
        return mark_message;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_name() {
        return order_name;
    }

    public int getStatus() {
        return status;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getWechat_url_link() {
        return wechat_url_link;
    }

    public void setApp_url_link(String app_url_link) {
        this.app_url_link = app_url_link;
    }

    public void setCan_mark(int can_mark) {
        this.can_mark = can_mark;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public void setGood_number(int good_number) {
        this.good_number = good_number;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setInfo_type(int info_type) {
        this.info_type = info_type;
    }

    public void setMark_message(MarkMessage mark_message) {
        this.mark_message = mark_message;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setWechat_url_link(String wechat_url_link) {
        this.wechat_url_link = wechat_url_link;
    }

    @Override
    public String toString() {
        // Prints every field, with mark_message through its own toString, but not in declaration
        // order: can_mark, info_type and mark_message come before the two link strings.
        return "ShopOrderBean{" +
                "order_id='" + order_id + '\'' +
                ", img='" + img + '\'' +
                ", order_name='" + order_name + '\'' +
                ", status=" + status +
                ", good_number=" + good_number +
                ", total_amount='" + total_amount + '\'' +
                ", created_at=" + created_at +
                ", can_mark=" + can_mark +
                ", info_type=" + info_type +
                ", mark_message=" + mark_message +
                ", app_url_link='" + app_url_link + '\'' +
                ", wechat_url_link='" + wechat_url_link + '\'' +
                '}';
    }
}
