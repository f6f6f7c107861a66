/*
 * Extends CardInfoBean with one card, a last-price record and two lists of cards of the same type.
 * All four are reached by plain getters and setters that store the given references directly.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class SercretInfoJson extends CardInfoBean {

    private SercretCardBean card;
    private LastPriceBean lastPrice;
    private List<SercretCardBean> relatedCards;
    private List<SercretCardBean> sameCards;

    public SercretCardBean getCard() {
        return card;
    }

    public LastPriceBean getLastPrice() {
        return lastPrice;
    }

    public List<SercretCardBean> getRelatedCards() {
        return relatedCards;
    }

    public List<SercretCardBean> getSameCards() {
        return sameCards;
    }

    public void setCard(SercretCardBean card) {
        this.card = card;
    }

    public void setLastPrice(LastPriceBean lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setRelatedCards(List<SercretCardBean> relatedCards) {
        this.relatedCards = relatedCards;
    }

    public void setSameCards(List<SercretCardBean> sameCards) {
        this.sameCards = sameCards;
    }

    @Override
    public String toString() {
        // Prints only the four fields declared here, with nothing inherited, and any unset field
        // or list appears as null.
        return "SercretInfoJson{" +
                "card=" + card +
                ", lastPrice=" + lastPrice +
                ", relatedCards=" + relatedCards +
                ", sameCards=" + sameCards +
                '}';
    }
}
