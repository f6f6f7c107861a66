/*
 * Holds the two strings and one int that ShopConfigInfoBean keeps as its wechat_pay value, read
 * and written through plain accessors and printed by toString.
 */
package com.evvirel.iplaymtg.newshop.bean;

public class WeChatPayBean {

    private String wxUserName;

    private String wxAppId;

    /**
     * A primitive int, so an unset value reads 0 and cannot be told apart from a 0 that was set
     * explicitly.
     */
    private int pay_env;

    public int getPay_env() {
        return pay_env;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxUserName() {
        return wxUserName;
    }

    public void setPay_env(int pay_env) {
        this.pay_env = pay_env;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setWxUserName(String wxUserName) {
        this.wxUserName = wxUserName;
    }

    @Override
    public String toString() {
        return "WeChatPayBean{" +
                "wxUserName='" + wxUserName + '\'' +
                ", wxAppId='" + wxAppId + '\'' +
                ", pay_env=" + pay_env +
                '}';
    }
}
