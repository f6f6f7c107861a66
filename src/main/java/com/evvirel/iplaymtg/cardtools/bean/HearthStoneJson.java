/*
 * Holds the detail payload for one card: the card itself and three lists of related cards, related
 * decks and same cards. Each setter stores the reference it is given and each getter returns it,
 * with no checks or copies, so a field stays null until set.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class HearthStoneJson extends CardInfoBean {

    private HearthStoneBean card;
    private List<HearthStoneBean> relatedCards;
    private List<StoneRelatedDecks> relatedDecks;
    private List<HearthStoneBean> sameCards;

    public HearthStoneBean getCard() {
        return card;
    }

    public List<HearthStoneBean> getRelatedCards() {
        return relatedCards;
    }

    public List<StoneRelatedDecks> getRelatedDecks() {
        return relatedDecks;
    }

    public List<HearthStoneBean> getSameCards() {
        return sameCards;
    }

    public void setCard(HearthStoneBean card) {
        this.card = card;
    }

    public void setRelatedCards(List<HearthStoneBean> relatedCards) {
        this.relatedCards = relatedCards;
    }

    /**
     * The setter for relatedDecks is named setRelatedDeckses, so code that fills this field by
     * setter name must use that name.
     */
    public void setRelatedDeckses(List<StoneRelatedDecks> relatedDecks) {
        this.relatedDecks = relatedDecks;
    }

    public void setSameCards(List<HearthStoneBean> sameCards) {
        this.sameCards = sameCards;
    }
}
