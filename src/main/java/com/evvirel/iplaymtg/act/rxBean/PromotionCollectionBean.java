/*
 * Holds one promotion-collection response: a success flag with its message, a list of CardBean
 * entries, and bonus, promotion and userPromotion objects. Only cardList, msg and success have
 * setters here; the other three are read through getters and stay null unless filled some other
 * way.
 */
package com.evvirel.iplaymtg.act.rxBean;

import java.util.List;

public class PromotionCollectionBean {

    private BonusBean bonus;
    private List<CardBean> cardList;
    private String msg;
    private PromotionBean promotion;
    private boolean success;
    private UserPromotionBean userPromotion;

    public BonusBean getBonus() {
        return bonus;
    }

    public List<CardBean> getCardList() {
        return cardList;
    }

    public String getMsg() {
        return msg;
    }

    public PromotionBean getPromotion() {
        return promotion;
    }

    public UserPromotionBean getUserPromotion() {
        return userPromotion;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCardList(List<CardBean> cardList) {
        this.cardList = cardList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
