/*
 * Groups one card with its last price and two further lists of cards on top of CardInfoBean; the
 * getters return the held references themselves, so a caller that edits a list obtained from
 * getRelatedCards or getSameCards edits the list this object holds. toString joins all four fields
 * into one line.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class SgsCardInfoJson extends CardInfoBean {


    private SgsCardBean card;
    private LastPriceBean lastPrice;
    /**
     * Both lists stay null until their setters are called, so readers must check before iterating.
     */
    private List<SgsCardBean> relatedCards;
    private List<SgsCardBean> sameCards;

    public SgsCardBean getCard() {
        return card;
    }

    public LastPriceBean getLastPrice() {
        return lastPrice;
    }

    public List<SgsCardBean> getRelatedCards() {
        return relatedCards;
    }

    public List<SgsCardBean> getSameCards() {
        return sameCards;
    }

    public void setCard(SgsCardBean card) {
        this.card = card;
    }

    public void setLastPrice(LastPriceBean lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setRelatedCards(List<SgsCardBean> relatedCards) {
        this.relatedCards = relatedCards;
    }

    public void setSameCards(List<SgsCardBean> sameCards) {
        this.sameCards = sameCards;
    }

    /**
     * card is concatenated like the other fields, so each field prints as "null" while it is
     * unset.
     */
    @Override
    public String toString() {
        return "MagicCardInfoJson{" +
                ", card=" + card +
                ", lastPrice=" + lastPrice +
                ", relatedCards=" + relatedCards +
                ", sameCards=" + sameCards +
                '}';
    }
}
