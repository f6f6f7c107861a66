/*
 * Holds a delivery notification: a content string, a deliver_time string and a nested OrderBean
 * with address, consignee, phone, two amounts and an int user. Both classes are plain getter and
 * setter holders, and nothing checks or converts values. OrderBean is static, so it can be created
 * on its own.
 */
package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

public class DeliverNotifyBean {
    private String content;
    private String deliver_time;
    private OrderBean order;

    public String getContent() {
        return content;
    }

    public String getDeliver_time() {
        return deliver_time;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeliver_time(String deliver_time) {
        this.deliver_time = deliver_time;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public static class OrderBean {
        private String address;
        private String body;
        private String consignee;
        /**
         * expense and price are double, so amounts are binary floating point; for example 0.1 plus
         * 0.2 gives 0.30000000000000004, which matters if they are summed or compared for
         * equality.
         */
        private double expense;
        /**
         * An int with no constants or range check; unset it reads 0.
         */
        private int fire;
        /**
         * The order id is a String, unlike the int ids in the other beans here, so it may hold
         * non-numeric text.
         */
        private String id;
        private String phone;
        private double price;
        private String remark;
        private int user;

        public String getAddress() {
            return address;
        }

        public String getBody() {
            return body;
        }

        public String getConsignee() {
            return consignee;
        }

        public double getExpense() {
            return expense;
        }

        public int getFire() {
            return fire;
        }

        public String getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public double getPrice() {
            return price;
        }

        public String getRemark() {
            return remark;
        }

        public int getUser() {
            return user;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public void setExpense(double expense) {
            this.expense = expense;
        }

        public void setFire(int fire) {
            this.fire = fire;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setUser(int user) {
            this.user = user;
        }
    }
}
