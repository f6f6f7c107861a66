/*
 * Groups one GwentCardBean with lists of related cards, same cards and related decks on top of
 * CardInfoBean, all through plain getters and setters.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class GwnetCardInfoJson extends CardInfoBean {
    private GwentCardBean card;
    /**
     * The three lists are stored and returned by reference, so a caller changing a returned list
     * also changes this object's contents. Each list is null if it was never set.
     */
    private List<GwentCardBean> relatedCards;
    private List<RelatedDecks> relatedDecks;
    private List<GwentCardBean> sameCards;

    public GwentCardBean getCard() {
        return card;
    }

    public List<GwentCardBean> getRelatedCards() {
        return relatedCards;
    }

    public List<RelatedDecks> getRelatedDecks() {
        return relatedDecks;
    }

    public List<GwentCardBean> getSameCards() {
        return sameCards;
    }

    public void setCard(GwentCardBean card) {
        this.card = card;
    }

    public void setRelatedCards(List<GwentCardBean> relatedCards) {
        this.relatedCards = relatedCards;
    }

    public void setRelatedDecks(List<RelatedDecks> relatedDecks) {
        this.relatedDecks = relatedDecks;
    }

    public void setSameCards(List<GwentCardBean> sameCards) {
        this.sameCards = sameCards;
    }
}
