/*
 * Holds a reply made of a message, an int code and a nested ResultBean, with plain accessors
 * throughout. The outer code is an int while ResultBean has its own String code, so getCode() and
 * getResult().getCode() return different types and values. result stays null until setResult runs,
 * so chained calls need a null check first.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

public class YiCodeBean {

    private String msg;
    private int code;
    private ResultBean result;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String openId;
        private String clientId;
        private String appId;
        /**
         * As an int it holds at most 2,147,483,647; counted in milliseconds, as the name reads,
         * that is about 24.8 days, and larger values cannot be stored.
         */
        private int expireInMs;
        private String code;

        public String getOpenId() {
            return openId;
        }

        public String getClientId() {
            return clientId;
        }

        public String getAppId() {
            return appId;
        }

        public int getExpireInMs() {
            return expireInMs;
        }

        public String getCode() {
            return code;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setExpireInMs(int expireInMs) {
            this.expireInMs = expireInMs;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
