/*
 * Groups one card with three lists about it: related cards, related resources and same cards, and
 * extends CardInfoBean. The setters keep the caller's list references without copying, and the
 * getters return those same references. Changes made to a list from either side therefore show up
 * in this object. Every field reads null until it is set.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class CalriNiaInfoJson extends CardInfoBean{

    private CalriNiaCardBean card;

    private List<CalriNiaCardBean> relatedCards;

    private List<CalriNiaRelatedRes> relatedRes;

    private List<CalriNiaCardBean> sameCards;

    public CalriNiaCardBean getCard() {
        return card;
    }

    public List<CalriNiaCardBean> getRelatedCards() {
        return relatedCards;
    }

    public List<CalriNiaRelatedRes> getRelatedRes() {
        return relatedRes;
    }

    public List<CalriNiaCardBean> getSameCards() {
        return sameCards;
    }

    public void setCard(CalriNiaCardBean card) {
        this.card = card;
    }

    public void setRelatedCards(List<CalriNiaCardBean> relatedCards) {
        this.relatedCards = relatedCards;
    }

    public void setRelatedRes(List<CalriNiaRelatedRes> relatedRes) {
        this.relatedRes = relatedRes;
    }

    public void setSameCards(List<CalriNiaCardBean> sameCards) {
        this.sameCards = sameCards;
    }
}
