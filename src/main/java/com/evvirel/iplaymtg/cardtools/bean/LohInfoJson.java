/*
 * Extends CardInfoBean with one LohCardBean as the main card plus two separate lists of
 * LohCardBean, related cards and same cards. The setters store the given list references as they
 * are, so an unset list reads as null rather than empty.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class LohInfoJson extends CardInfoBean{
    private LohCardBean card;
    private List<LohCardBean> relatedCards;
    private List<LohCardBean> sameCards;

    public LohCardBean getCard() {
        return card;
    }

    public List<LohCardBean> getRelatedCards() {
        return relatedCards;
    }

    public List<LohCardBean> getSameCards() {
        return sameCards;
    }

    public void setCard(LohCardBean card) {
        this.card = card;
    }

    public void setRelatedCards(List<LohCardBean> relatedCards) {
        this.relatedCards = relatedCards;
    }

    public void setSameCards(List<LohCardBean> sameCards) {
        this.sameCards = sameCards;
    }
}
