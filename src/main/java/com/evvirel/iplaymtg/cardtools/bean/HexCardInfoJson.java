/*
 * Holds one card's detail payload for HexCardBean cards: the card, a LastPriceBean and lists of
 * related and same cards, all stored and returned by reference through plain accessors. Its
 * toString prints just these four fields.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class HexCardInfoJson extends CardInfoBean {

    private HexCardBean card;
    private LastPriceBean lastPrice;
    private List<HexCardBean> relatedCards;
    private List<HexCardBean> sameCards;

    public HexCardBean getCard() {
        return card;
    }

    public LastPriceBean getLastPrice() {
        return lastPrice;
    }

    public List<HexCardBean> getRelatedCards() {
        return relatedCards;
    }

    public List<HexCardBean> getSameCards() {
        return sameCards;
    }

    public void setCard(HexCardBean card) {
        this.card = card;
    }

    public void setLastPrice(LastPriceBean lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setRelatedCards(List<HexCardBean> relatedCards) {
        this.relatedCards = relatedCards;
    }

    public void setSameCards(List<HexCardBean> sameCards) {
        this.sameCards = sameCards;
    }

    /**
     * card is printed through string concatenation, so it shows as null when unset. String concatenation
     * prints the other fields as null when they are unset.
     */
    @Override
    public String toString() {
        // With nothing set the result is MagicCardInfoJson{, card=null, lastPrice=null,
        // relatedCards=null, sameCards=null}; any fields inherited from CardInfoBean are left out,
        // and the lists print through List.toString.
        return "MagicCardInfoJson{" +
                ", card=" + card +
                ", lastPrice=" + lastPrice +
                ", relatedCards=" + relatedCards +
                ", sameCards=" + sameCards +
                '}';
    }
}
