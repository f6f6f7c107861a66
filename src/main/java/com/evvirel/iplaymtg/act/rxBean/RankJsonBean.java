/*
 * Holds one ranking response: success and msg, a myRank number, the promotion, the ranked
 * UserPromotionBean entries and a separate userPromotion entry. Only msg and success have setters;
 * the rest are exposed through getters alone.
 */
package com.evvirel.iplaymtg.act.rxBean;

import java.util.ArrayList;

public class RankJsonBean {

    private String msg;
    private int myRank;
    private PromotionBean promotion;
    private ArrayList<UserPromotionBean> rankList;
    private boolean success;
    private UserPromotionBean userPromotion;

    public String getMsg() {
        return msg;
    }

    public int getMyRank() {
        return myRank;
    }

    public PromotionBean getPromotion() {
        return promotion;
    }

    public ArrayList<UserPromotionBean> getRankList() {
        return rankList;
    }

    public UserPromotionBean getUserPromotion() {
        return userPromotion;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
