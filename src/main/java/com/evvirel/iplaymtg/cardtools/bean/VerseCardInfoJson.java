package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

/**
 * Detail reply for one Shadowverse card: the card, its evolved side (envolveCard), related cards
 * and the decks that use it. Collection state comes from CardInfoBean.
 */
public class VerseCardInfoJson extends CardInfoBean {

    private VerseCardBean card;
    private VerseCardBean envolveCard;
    private List<CardBean> relatedCards;
    private List<RelatedDecksBean> relatedDecks;

    public VerseCardBean getCard() {
        return card;
    }

    public void setCard(VerseCardBean card) {
        this.card = card;
    }

    public VerseCardBean getEnvolveCard() {
        return envolveCard;
    }

    public void setEnvolveCard(VerseCardBean envolveCard) {
        this.envolveCard = envolveCard;
    }

    public List<CardBean> getRelatedCards() {
        return relatedCards;
    }

    public void setRelatedCards(List<CardBean> relatedCards) {
        this.relatedCards = relatedCards;
    }

    public List<RelatedDecksBean> getRelatedDecks() {
        return relatedDecks;
    }

    public void setRelatedDecks(List<RelatedDecksBean> relatedDecks) {
        this.relatedDecks = relatedDecks;
    }

    /**
     * One deck that plays the card.
     */
    public static class RelatedDecksBean {
        private VerseDeckBean deck;

        public VerseDeckBean getDeck() {
            return deck;
        }

        public void setDeck(VerseDeckBean deck) {
            this.deck = deck;
        }
    }
}
