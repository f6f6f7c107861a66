/*
 * Pairs a RewardBean with a ParamsBean of payment parameters, plus a success flag and a message.
 * ParamsBean carries two groups of fields side by side. One is built around appid, partnerid,
 * prepayid, noncestr, timestamp, package and sign. The other is built around partner, seller_id,
 * service, out_trade_no, subject, body, total_fee, notify_url, it_b_pay, _input_charset and
 * sign_type. Nothing in the class requires either group to be filled.
 */
package com.evvirel.iplaymtg.news.bean;

import com.google.gson.annotations.SerializedName;

public class RewardPayJson {
    private String msg;
    /**
     * Stays null until setParams runs, so chained calls such as getParams().getSign() depend on it
     * being set.
     */
    private ParamsBean params;
    private RewardBean reward;
    private boolean success;

    public String getMsg() {
        return msg;
    }

    public ParamsBean getParams() {
        return params;
    }

    public RewardBean getReward() {
        return reward;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public void setReward(RewardBean reward) {
        this.reward = reward;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static nested, so it can be built on its own, and its getter and setter names copy the field
     * names exactly, underscores included.
     */
    public static class ParamsBean {
        private String partnerid;
        /**
         * Kept as given, and the class neither computes nor checks this signature.
         */
        private String sign;
        private String noncestr;
        /**
         * The only non-String field, so an unset timestamp reads 0 while every other unset field
         * reads null.
         */
        private int timestamp;
        private String prepayid;
        /**
         * "package" is a Java keyword and cannot name a field, so this Gson annotation maps the
         * JSON key "package" onto packageX for both reading and writing.
         */
        @SerializedName("package")
        private String packageX;
        private String appid;
        private String _input_charset;
        /**
         * Independent of RewardBean.body, and setting one never changes the other.
         */
        private String body;
        private String it_b_pay;
        private String notify_url;
        private String out_trade_no;
        /**
         * A separate field from partnerid above, and the two are not linked.
         */
        private String partner;
        private String payment_type;
        private String seller_id;
        private String service;
        private String subject;
        /**
         * Held as text rather than a number, so any arithmetic needs parsing first.
         */
        private String total_fee;
        private String sign_type;

        public String getAppid() {
            return appid;
        }

        public String getBody() {
            return body;
        }

        public String getIt_b_pay() {
            return it_b_pay;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        /**
         * The only way to read the "package" value, since the field name differs from its JSON
         * key.
         */
        public String getPackageX() {
            return packageX;
        }

        public String getPartner() {
            return partner;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPayment_type() {
            return payment_type;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public String getService() {
            return service;
        }

        public String getSign() {
            return sign;
        }

        public String getSign_type() {
            return sign_type;
        }

        public String getSubject() {
            return subject;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        /**
         * Named after the field with its leading underscore, so the get and set prefixes sit
         * directly before it.
         */
        public String get_input_charset() {
            return _input_charset;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setIt_b_pay(String it_b_pay) {
            this.it_b_pay = it_b_pay;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public void setNotify_url(String notify_url) {
            this.notify_url = notify_url;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public void setPartner(String partner) {
            this.partner = partner;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public void setPayment_type(String payment_type) {
            this.payment_type = payment_type;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        public void setService(String service) {
            this.service = service;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setSign_type(String sign_type) {
            this.sign_type = sign_type;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setTotal_fee(String total_fee) {
            this.total_fee = total_fee;
        }

        public void set_input_charset(String _input_charset) {
            this._input_charset = _input_charset;
        }
    }
}
