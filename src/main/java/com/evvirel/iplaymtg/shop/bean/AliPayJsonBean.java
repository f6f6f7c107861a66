package com.evvirel.iplaymtg.shop.bean;

/**
 * Reply to an Alipay order: the fields of the order string.
 */
public class AliPayJsonBean {
    private boolean success;
    private String msg;
    private ParamsBean params;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {
        private String subject;
        private String body;
        private String seller_id;
        private String total_fee;
        private String out_trade_no;
        private String notify_url;
        private String it_b_pay;
        private String sign;
        private String sign_type;

        public String getSubject() {
            return subject;
        }

        public String getBody() {
            return body;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public String getIt_b_pay() {
            return it_b_pay;
        }

        public String getSign() {
            return sign;
        }

        public String getSign_type() {
            return sign_type;
        }
    }
}
