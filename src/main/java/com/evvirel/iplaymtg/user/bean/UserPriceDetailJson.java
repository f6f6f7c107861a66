/*
 * Public-field holder for a payee's account and identity details, with the raw and after-tax
 * amounts stored as longs.
 */
package com.evvirel.iplaymtg.user.bean;

/**
 * 用户赞助金额数据
 */
public class UserPriceDetailJson {
    public String alipay_account;
    public String real_name;
    public String identity_card;
    public String phone_number;
    public long fee;         // 原始金额
    public long fee_declared; // 扣税后金额
}
