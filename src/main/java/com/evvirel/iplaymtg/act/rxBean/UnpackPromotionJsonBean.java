/*
 * Holds an unpack response: success, msg and a list of bare CardBean.CardSubBean records, without
 * the count and isNew wrapper that CardBean adds.
 */
package com.evvirel.iplaymtg.act.rxBean;

import java.util.List;

public class UnpackPromotionJsonBean {

    private List<CardBean.CardSubBean> cards;
    private String msg;
    private boolean success;

    public List<CardBean.CardSubBean> getCards() {
        return cards;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCards(List<CardBean.CardSubBean> cards) {
        this.cards = cards;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
